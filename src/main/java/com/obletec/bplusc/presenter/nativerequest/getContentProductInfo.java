/*
 * Builds the product info query body from the params, passing buildBody the contentId, chapterId
 * and catalogId keys.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getContentProductInfo : asks for a content's product info
 */
public class getContentProductInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "chapterId", "catalogId");
    }
}
