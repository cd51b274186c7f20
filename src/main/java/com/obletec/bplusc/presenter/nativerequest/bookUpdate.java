/*
 * Builds the book update request body by handing buildBody the whole params bundle, with no key
 * list.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * bookUpdate : asks for updates of books
 */
public class bookUpdate extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
