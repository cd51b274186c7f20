/*
 * Turns the caller's params into the address request body; buildBody gets nine address keys, from
 * cpId through zipCode.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * addUserAddress : adds a delivery address
 */
public class addUserAddress extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "cpId", "name", "phone", "email", "provinceId", "cityId",
                "areaId", "address", "zipCode");
    }
}
