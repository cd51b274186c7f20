package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * modifyPassword : 修改密码. Both passwords come already encoded by the caller; answer is the security
 * answer.
 */
public final class modifyPassword extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "oldPassword", "newPassword", "answer");
    }
}
