/*
 * Builds a validateMySecurityQuestion request, setting xmlParam from buildBody with the bundle and
 * the single key answer.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * validateMySecurityQuestion : 校验密保答案.
 */
public final class validateMySecurityQuestion extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "answer");
    }
}
