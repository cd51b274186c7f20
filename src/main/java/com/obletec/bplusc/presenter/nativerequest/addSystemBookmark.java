package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * addSystemBookmark : saves the reading position of a content
 */
public class addSystemBookmark extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentID", "chapterID", "position", "isResponse");
    }
}
