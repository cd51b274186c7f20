/*
 * Receives completion callbacks through ICallBack, applies handling shared by all requests, then
 * passes every result to its presenter's onResult.
 */
package com.obletec.bplusc.presenter;

import android.os.Bundle;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.httpservice.aidl.ICallBack;

/**
 * 服务请求时的回调
 */
final class PresenterCallback implements ICallBack {

    /**
     * Set once in the constructor. Its context is also used to show error dialogs.
     */
    final AbsPresenter presenter;

    PresenterCallback(final AbsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onComplete(final String code, final Bundle bundle) {
        final String reqInterfaceName = bundle.getString("reqInterfaceName");
        // After an "authenticate4" reply, a non-empty "tokenId" from the bundle is passed to
        // ErrorMessages.clearToken. A null bundle throws before any of this.
        if (reqInterfaceName != null 
                && "authenticate4".equals(reqInterfaceName)) {
            final String tokenId = bundle.getString("tokenId");
            if (null != tokenId && !"".equals(tokenId)) {
                ErrorMessages.clearToken(tokenId);
            }
        }

        // These two codes are not swallowed: after the dialog, the presenter still receives the
        // result below.
        if ("2005".equals(code) || "6000".equals(code)) {
            new ErrorDialogHelper(presenter.context).showError(code, null);
        }
        presenter.onResult(code, bundle);
    }

}
