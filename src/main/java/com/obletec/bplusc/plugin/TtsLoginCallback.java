/*
 * Sends the TTS list request again through the manager's listPresenter when the login shown for
 * error 7071 succeeds; otherwise it does nothing.
 */
package com.obletec.bplusc.plugin;

import com.obletec.bplusc.login.LoginResendCallback;

final class TtsLoginCallback implements LoginResendCallback {
    final TtsUpdateHandler handler;

    TtsLoginCallback(TtsUpdateHandler ttsUpdateHandler) {
        this.handler = ttsUpdateHandler;
    }

    @Override
    public final void resendRequest(boolean loginSucess) {
        if (loginSucess) {
            this.handler.manager.listPresenter.sendRequest();
        }
    }
}
