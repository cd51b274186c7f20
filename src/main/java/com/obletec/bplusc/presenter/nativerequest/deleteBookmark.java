/*
 * Builds the delete request body from the params, passing buildBody the single bookmarkId key.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * deleteBookmark : deletes a bookmark
 */
public class deleteBookmark extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "bookmarkId");
    }
}
