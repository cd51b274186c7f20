/*
 * Builds the login request body from the params; buildBody gets eleven keys, from clientHash to
 * tpAuthToken, including password, counter, simsi and stoken.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * authenticate4 : logs the user in
 */
public class authenticate4 extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "clientHash", "cataloglist", "systembookmark",
                "catalogTimestamp", "includeResponse", "password", "homeChannelID", "counter",
                "simsi", "stoken", "tpAuthToken");
    }
}
