/*
 * Builds a recommendedContent request; xmlParam comes from buildBody with the bundle and the keys
 * contentId and msisdn.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * recommendedContent : 推荐内容给 the phone number under msisdn.
 */
public final class recommendedContent extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "msisdn");
    }
}
