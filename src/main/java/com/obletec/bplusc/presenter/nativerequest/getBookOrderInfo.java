/*
 * Builds the order query body from the params, passing buildBody the single orderId key.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getBookOrderInfo : asks for one order
 */
public class getBookOrderInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "orderId");
    }
}
