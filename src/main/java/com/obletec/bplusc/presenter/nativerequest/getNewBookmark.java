package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getNewBookmark : asks for the user's latest reading records
 */
public class getNewBookmark extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "markType", "is_get_all");
    }
}
