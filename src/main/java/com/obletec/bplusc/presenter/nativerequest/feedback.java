/*
 * Builds the feedback request body from the params, passing buildBody the single content key.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * feedback : sends user feedback
 */
public class feedback extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "content");
    }
}
