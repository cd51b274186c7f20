/*
 * Builds a getLink request whose xmlParam comes from buildBody, given the bundle but no key names.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getLink : asks for a link
 */
public class getLink extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
