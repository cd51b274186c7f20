/*
 * Builds a getPluginList request; xmlParam is set by buildBody from the bundle, with no key names
 * passed.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getPluginList : asks for the plugin list
 */
public class getPluginList extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
