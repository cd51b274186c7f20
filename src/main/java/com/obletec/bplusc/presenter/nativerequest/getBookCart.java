/*
 * Builds the cart query body by handing buildBody the whole params bundle, with no key list.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getBookCart : asks for the user's cart
 */
public class getBookCart extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
