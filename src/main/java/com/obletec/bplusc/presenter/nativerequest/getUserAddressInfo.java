/*
 * Builds a getUserAddressInfo request; buildBody receives the bundle and the key addressId, and
 * its result becomes xmlParam.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getUserAddressInfo : asks for one delivery address
 */
public class getUserAddressInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "addressId");
    }
}
