package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * checkUpdate : asks whether a newer client exists
 */
public class checkUpdate extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
