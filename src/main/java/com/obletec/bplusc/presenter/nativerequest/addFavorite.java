/*
 * Builds the add-favorite request body from the caller's params, passing buildBody only the
 * contentId key.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * addFavorite : adds a favorite
 */
public class addFavorite extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId");
    }
}
