/*
 * Builds a getShareLink request; readParams hands buildBody the bundle and eleven key names, from
 * actionType to extend, and keeps the result in xmlParam.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getShareLink : asks for a share link
 */
public class getShareLink extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "actionType", "shareObj", "bid", "cid", "rtid", "ppid", "std",
                "type", "shareType", "status", "extend");
    }
}
