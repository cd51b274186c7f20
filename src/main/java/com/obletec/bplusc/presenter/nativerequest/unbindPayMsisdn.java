package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * unbindPayMsisdn : 解除付费手机号绑定. Callers send no params; the user is known from the headers,
 * so the body holds no element.
 */
public final class unbindPayMsisdn extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = wrapBody(null);
    }
}
