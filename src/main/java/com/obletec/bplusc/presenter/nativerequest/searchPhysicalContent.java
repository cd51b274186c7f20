package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * searchPhysicalContent : 搜索纸书. start and count page the result (start is 1-based).
 */
public final class searchPhysicalContent extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "catalogID", "start", "count", "searchType", "searchContent",
                "catID", "cpID", "available", "sortRuleID");
    }
}
