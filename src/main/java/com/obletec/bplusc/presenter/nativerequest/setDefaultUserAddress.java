/*
 * Builds a setDefaultUserAddress request; xmlParam is set by buildBody from the bundle with the
 * single key addressId.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * setDefaultUserAddress : 设置默认收货地址.
 */
public final class setDefaultUserAddress extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "addressId");
    }
}
