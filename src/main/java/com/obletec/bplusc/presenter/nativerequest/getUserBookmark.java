package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getUserBookmark : asks for a page of the user's bookmarks
 */
public class getUserBookmark extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "start", "count", "markType");
    }
}
