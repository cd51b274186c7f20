/*
 * Builds the order body from the params; buildBody gets fourteen keys: the order and content
 * fields first, then the recipient and address fields.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * creatOrder : creates or changes a physical book order
 */
public class creatOrder extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "type", "contentId", "contentCntDelta", "cpId", "orderId",
                "defaultUserFlag", "name", "phone", "addrId", "provinceId", "cityId", "areaId",
                "address", "zipCode");
    }
}
