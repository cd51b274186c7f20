package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getLogisticsInfo : asks for the logistics of an order
 */
public class getLogisticsInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "orderId");
    }
}
