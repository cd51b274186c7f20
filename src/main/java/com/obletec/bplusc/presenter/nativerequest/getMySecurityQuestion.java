package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getMySecurityQuestion : asks for the user's security question
 */
public class getMySecurityQuestion extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
