package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getSMSVerifyCode : asks for an SMS verification code
 */
public class getSMSVerifyCode extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "msisdn");
    }
}
