package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getRecepterInfo : asks for the delivery areas of a content provider
 */
public class getRecepterInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "cpId", "provinceId", "cityId");
    }
}
