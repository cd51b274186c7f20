/*
 * Builds the order list query body by handing buildBody the whole params bundle, with no key list.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getBookOrder : asks for the user's orders
 */
public class getBookOrder extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
