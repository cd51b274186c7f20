package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getPhysicalBookDesc : asks for a physical book's description
 */
public class getPhysicalBookDesc extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId");
    }
}
