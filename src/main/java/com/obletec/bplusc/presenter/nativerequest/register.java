package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * register : 注册. The service sends it with login type 3.
 */
public final class register extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "msisdn", "password", "verifyCode");
    }
}
