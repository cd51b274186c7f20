package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getCpRank : asks for the ranks of a content provider
 */
public class getCpRank extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "cpId", "rankStandardId", "count");
    }
}
