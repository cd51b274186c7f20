/*
 * Builds a getRankMetadata request; buildBody is given the bundle and the one key rankCode, and
 * its result becomes xmlParam.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getRankMetadata : asks for the rank metadata
 */
public class getRankMetadata extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "rankCode");
    }
}
