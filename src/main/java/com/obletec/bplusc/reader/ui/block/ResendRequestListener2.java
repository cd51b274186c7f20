/*
 * Callback given to the error dialog by LoadResultHandler. If login finished, the owner
 * HotSearchBlockView sends its request again; otherwise its loading hint is hidden.
 */
package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.login.LoginResendCallback;

final class ResendRequestListener2 implements LoginResendCallback {
    private final LoadResultHandler handler;
    
    ResendRequestListener2(LoadResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void resendRequest(boolean isLoginFinished) {
        if (isLoginFinished) {
            this.handler.owner.sendRequest();
        } else {
            this.handler.owner.hideLoadingHint();
        }
    }
}
