package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getDescriptions : asks for the values of description keys, one keys element per key
 */
public class getDescriptions extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "keys");
    }
}
