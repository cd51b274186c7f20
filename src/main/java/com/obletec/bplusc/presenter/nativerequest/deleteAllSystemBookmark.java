package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * deleteAllSystemBookmark : deletes every reading record of the user
 */
public class deleteAllSystemBookmark extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
