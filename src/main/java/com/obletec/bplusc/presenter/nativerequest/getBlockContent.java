package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getBlockContent : asks for a page of a block's contents
 */
public class getBlockContent extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "blockId", "start", "count");
    }
}
