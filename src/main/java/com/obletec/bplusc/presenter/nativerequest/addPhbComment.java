/*
 * Builds the comment request body by handing the whole params bundle to buildBody, with no key
 * list.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * addPhbComment : adds a comment
 */
public class addPhbComment extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
