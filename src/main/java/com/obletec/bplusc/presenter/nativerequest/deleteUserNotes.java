/*
 * Builds the delete request body from the params, passing buildBody the contentId, noteId and type
 * keys.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * deleteUserNotes : deletes a user note
 */
public class deleteUserNotes extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "noteId", "type");
    }
}
