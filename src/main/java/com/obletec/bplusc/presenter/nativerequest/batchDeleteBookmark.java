package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * batchDeleteBookmark : deletes several bookmarks, one bookmarkIds element per id
 */
public class batchDeleteBookmark extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "bookmarkIds");
    }
}
