package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getBookCartInfo : asks for the cart of one content provider
 */
public class getBookCartInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "cpId");
    }
}
