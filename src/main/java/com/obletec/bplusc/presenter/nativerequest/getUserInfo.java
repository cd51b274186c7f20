package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getUserInfo : asks for the user's account info
 */
public class getUserInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
