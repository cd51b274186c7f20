package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * checkUserAuth : checks the user's rights with a content provider
 */
public class checkUserAuth extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "cpId");
    }
}
