package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getUserAddressList : asks for the user's delivery addresses with a content provider
 */
public class getUserAddressList extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "cpId");
    }
}
