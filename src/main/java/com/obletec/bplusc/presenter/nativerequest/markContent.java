package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * markContent : 为内容打分 (the owner screen is not in the tree; keys contentId and mark).
 */
public final class markContent extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "mark");
    }
}
