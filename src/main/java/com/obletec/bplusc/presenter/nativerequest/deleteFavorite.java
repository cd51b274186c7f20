/*
 * Builds the delete request body by passing the whole params bundle to buildBody, with no key
 * list.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * deleteFavorite : deletes a favorite
 */
public class deleteFavorite extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
