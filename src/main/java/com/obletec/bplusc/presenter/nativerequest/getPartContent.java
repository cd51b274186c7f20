package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getPartContent : asks for a part of a content (multipart answer)
 */
public class getPartContent extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
