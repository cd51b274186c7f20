package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * deleteCartItem : removes a content from the cart
 */
public class deleteCartItem extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "type", "cpId");
    }
}
