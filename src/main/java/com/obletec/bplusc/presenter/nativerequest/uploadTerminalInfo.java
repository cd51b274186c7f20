package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * uploadTerminalInfo : 上报终端信息. The terminal is described by the standard headers the service
 * adds (Client-Agent, user-id ...), so the body holds no element.
 */
public final class uploadTerminalInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = wrapBody(null);
    }
}
