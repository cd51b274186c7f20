package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getFascicleList : asks for the fascicles of a content
 */
public class getFascicleList extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "start", "count");
    }
}
