package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getHotSearchInfo : asks for the hot search words
 */
public class getHotSearchInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
