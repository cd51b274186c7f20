package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * addToCart : adds a physical book to the user's cart
 */
public class addToCart extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId");
    }
}
