/*
 * Builds a getRecommendMsgList request, setting xmlParam through buildBody from the bundle with
 * the keys timestamp and recommendType.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getRecommendMsgList : asks for recommendation messages
 */
public class getRecommendMsgList extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "timestamp", "recommendType");
    }
}
