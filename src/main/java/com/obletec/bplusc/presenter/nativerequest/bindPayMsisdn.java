/*
 * Builds the binding request body from the params, passing buildBody only the msisdn and
 * verifyCode keys.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * bindPayMsisdn : binds a paying number
 */
public class bindPayMsisdn extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "msisdn", "verifyCode");
    }
}
