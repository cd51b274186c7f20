/*
 * Builds a getSpecifiedRank request; xmlParam comes from buildBody with catalogId, rankId,
 * rankTimeId and the paging keys start and count.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getSpecifiedRank : asks for a rank
 */
public class getSpecifiedRank extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "catalogId", "rankId", "rankTimeId", "start", "count");
    }
}
