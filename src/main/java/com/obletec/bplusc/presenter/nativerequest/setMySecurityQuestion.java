/*
 * Builds a setMySecurityQuestion request; buildBody receives the bundle and the keys question and
 * answer, and its result becomes xmlParam.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * setMySecurityQuestion : 设置密保问题与答案.
 */
public final class setMySecurityQuestion extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "question", "answer");
    }
}
