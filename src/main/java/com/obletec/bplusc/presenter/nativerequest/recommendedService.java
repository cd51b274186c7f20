package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * recommendedService : 推荐服务给 the phone number under msisdn.
 */
public final class recommendedService extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "msisdn");
    }
}
