/*
 * Builds the fascicle purchase body by passing the whole params bundle to buildBody, with no key
 * list.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * batchSubscribeFascicle : buys several fascicles
 */
public class batchSubscribeFascicle extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
