/*
 * Sends the skin list request again through the manager's requester once the login raised for
 * error 7071 succeeds; a failed login does nothing.
 */
package com.obletec.bplusc.plugin;

import com.obletec.bplusc.login.LoginResendCallback;

final class SkinLoginCallback implements LoginResendCallback {
    final SkinUpdateHandler handler;

    SkinLoginCallback(SkinUpdateHandler skinUpdateHandler) {
        this.handler = skinUpdateHandler;
    }

    @Override
    public final void resendRequest(boolean loginSucess) {
        if (loginSucess) {
            this.handler.manager.requester.sendRequest();
        }
    }
}
