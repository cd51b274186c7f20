/*
 * Login resend callback that ignores the outcome: resendRequest does nothing whether or not login
 * happened.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.login.LoginResendCallback;

final class NoOpLoginCallbackA implements LoginResendCallback {
    final BookReader reader;

    NoOpLoginCallbackA(BookReader bookReader) {
        reader = bookReader; 
    }

    @Override
    public final void resendRequest(boolean resend) {}
}
