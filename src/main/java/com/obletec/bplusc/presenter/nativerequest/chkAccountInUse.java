package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * chkAccountInUse : checks whether an account name is taken
 */
public class chkAccountInUse extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
