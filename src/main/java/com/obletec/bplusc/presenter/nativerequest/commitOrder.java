/*
 * Builds the order commit body from the params, passing buildBody the orderId, type, hasConfirmed,
 * isNeedReceipt and receiptName keys.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * commitOrder : commits a physical book order
 */
public class commitOrder extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "orderId", "type", "hasConfirmed", "isNeedReceipt",
                "receiptName");
    }
}
