package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * recommendMsgClick : 上报推送消息的点击. contentId, terminalNodeId and uesUrl are sent only when the caller
 * gives them.
 */
public final class recommendMsgClick extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "recommendMsgId", "recommendType", "contentType", "contentId",
                "terminalNodeId", "uesUrl");
    }
}
