/*
 * Builds the delete request body from the params, passing buildBody the single addressId key.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * deleteUserAddress : deletes a delivery address
 */
public class deleteUserAddress extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "addressId");
    }
}
