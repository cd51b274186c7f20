package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getCpSpecifiedRank : asks for a page of one rank
 */
public class getCpSpecifiedRank extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "cpId", "rankStandardId", "rankType", "start", "count");
    }
}
