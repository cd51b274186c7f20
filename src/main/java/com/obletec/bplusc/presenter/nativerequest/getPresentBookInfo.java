/*
 * Builds a getPresentBookInfo request, setting xmlParam from buildBody with the bundle and the
 * single key contentId.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getPresentBookInfo : asks for a presented book
 */
public class getPresentBookInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId");
    }
}
