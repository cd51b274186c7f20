/*
 * Login resend callback that discards the result: resendRequest returns at once for both true and
 * false.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.login.LoginResendCallback;

final class NoOpLoginCallbackD implements LoginResendCallback {
    final BookReader reader;

    NoOpLoginCallbackD(BookReader bookReader) {
        reader = bookReader;
    }

    @Override
    public final void resendRequest(boolean resend) {}
}
