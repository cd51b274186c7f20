/*
 * Builds the cart clearing request body by handing buildBody the whole params bundle, with no key
 * list.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * clearUserCart : empties the user's cart
 */
public class clearUserCart extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
