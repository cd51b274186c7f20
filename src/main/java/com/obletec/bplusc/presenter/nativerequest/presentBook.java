package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * presentBook : 赠送图书 to the phone number under msisdn.
 */
public final class presentBook extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "msisdn");
    }
}
