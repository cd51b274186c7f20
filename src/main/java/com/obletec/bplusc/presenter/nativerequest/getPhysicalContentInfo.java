package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getPhysicalContentInfo : asks for a physical book's details
 */
public class getPhysicalContentInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId");
    }
}
