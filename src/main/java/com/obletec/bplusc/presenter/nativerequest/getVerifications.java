package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getVerifications : asks for a verification (multipart answer)
 */
public class getVerifications extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
