/*
 * Builds a modifyCartInfo request; readParams passes the bundle and its four key names to
 * buildBody and stores the result in xmlParam.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * modifyCartInfo : 修改购物车中图书的数量 (contentId, count, type, cpId).
 */
public final class modifyCartInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "count", "type", "cpId");
    }
}
