/*
 * Login resend callback with an empty resendRequest, so neither a login nor its absence triggers
 * any action.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.login.LoginResendCallback;

final class NoOpLoginCallbackB implements LoginResendCallback {
    final BookReader reader;

    NoOpLoginCallbackB(BookReader bookReader) {
        reader = bookReader; 
    }

    @Override
    public final void resendRequest(boolean resend) {}
}
