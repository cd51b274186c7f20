/*
 * Builds the bookmark request body from the params, handing buildBody the contentID, chapterID,
 * position and markType keys in order.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * addUserBookmark : adds a user bookmark
 */
public class addUserBookmark extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentID", "chapterID", "position", "markType");
    }
}
