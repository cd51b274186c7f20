package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * subscribeContent2 : 订购 (listening book). The answer is cached as subscribeContent2.xml.
 */
public final class subscribeContent2 extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "fetchRemaining", "productId", "contentId", "chapterId",
                "catalogId", "pageOrder", "counter", "simsi", "stoken");
    }
}
