/*
 * Builds a saveAOIToken request, setting xmlParam from buildBody with the bundle and the one key
 * token.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * saveAOIToken : 上报推送 token.
 */
public final class saveAOIToken extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "token");
    }
}
