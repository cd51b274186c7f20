/*
 * Builds a getToken request, setting xmlParam from buildBody with the bundle and the keys random
 * and simsi.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getToken : asks for a new token
 */
public class getToken extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "random", "simsi");
    }
}
