/*
 * Builds the binding request body by handing the whole params bundle to buildBody, without naming
 * keys.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * bindWeibo : binds a weibo account
 */
public class bindWeibo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
