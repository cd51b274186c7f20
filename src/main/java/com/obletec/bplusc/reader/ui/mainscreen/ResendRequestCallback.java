/*
 * Callback that MainScreenHandler2 gives the error dialog. When it is called with true and the
 * failed message code was 21, the page prefetches its channel and then sends its request.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import com.obletec.bplusc.login.LoginResendCallback;

final class ResendRequestCallback implements LoginResendCallback {
    final MainScreenHandler2 handler;
    private final int requestWhat;

    ResendRequestCallback(MainScreenHandler2 mainScreenHandler2, int i) {
        handler = mainScreenHandler2;
        requestWhat = i;
    }

    @Override
    public final void resendRequest(boolean j) {
        // False, or any other code, does nothing.
        if (j && requestWhat == 21) {
            handler.screen.prefetchChannel();
            handler.screen.sendRequest();
        }
    }
}
