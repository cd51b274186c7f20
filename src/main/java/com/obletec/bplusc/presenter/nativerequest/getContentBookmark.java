package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getContentBookmark : asks for the bookmarks of a content
 */
public class getContentBookmark extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "ContentId");
    }
}
