/*
 * Builds the order confirmation body from the params, passing buildBody the orderId, type,
 * channelId and needAfirm keys.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * confirmOrder : asks for an order to confirm
 */
public class confirmOrder extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "orderId", "type", "channelId", "needAfirm");
    }
}
