/*
 * Builds a subscribeCatalog request; readParams passes buildBody the bundle and six key names,
 * catalogId through verifyCode, and keeps the result in xmlParam.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * subscribeCatalog : 订购专区 (catalog).
 */
public final class subscribeCatalog extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "catalogId", "productId", "counter", "simsi", "stoken",
                "verifyCode");
    }
}
