package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getPersonalLinkList : asks for the user's personal links
 */
public class getPersonalLinkList extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
