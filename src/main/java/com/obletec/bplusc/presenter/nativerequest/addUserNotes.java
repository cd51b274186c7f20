/*
 * Builds the note request body from the params, passing buildBody the contentId, type and content
 * keys.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * addUserNotes : adds a user note
 */
public class addUserNotes extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "type", "content");
    }
}
