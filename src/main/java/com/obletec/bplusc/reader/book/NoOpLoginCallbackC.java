/*
 * Login resend callback whose resendRequest is empty; the reader is stored but the outcome is
 * dropped.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.login.LoginResendCallback;

final class NoOpLoginCallbackC implements LoginResendCallback {
    final BookReader reader;

    NoOpLoginCallbackC(BookReader bookReader) {
        reader = bookReader; 
    }

    @Override
    public final void resendRequest(boolean resend) {}
}
