package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * subscribeContent : 订购章节或图书. Null values (fascicleId, verifyCode) are left out of the body.
 */
public final class subscribeContent extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "productId", "contentId", "chapterId", "fascicleId",
                "catalogId", "count", "counter", "simsi", "stoken", "verifyCode");
    }
}
