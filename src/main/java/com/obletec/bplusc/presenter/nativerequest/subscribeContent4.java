/*
 * Builds a subscribeContent4 request; buildBody is given the bundle and nine key names, productId
 * through verifyCode, and its result is stored in xmlParam for sending.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * subscribeContent4 : 订购并取回内容. The answer may be multipart (see ResponseHandler).
 */
public final class subscribeContent4 extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "productId", "contentId", "chapterId", "catalogId", "count",
                "counter", "simsi", "stoken", "verifyCode");
    }
}
