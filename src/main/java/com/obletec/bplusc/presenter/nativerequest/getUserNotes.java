package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getUserNotes : asks for a page of the user's notes
 */
public class getUserNotes extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "start", "count", "noteCount");
    }
}
