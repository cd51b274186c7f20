/*
 * Builds the content details query body, passing buildBody the catalog, content, chapter, block
 * and page id keys in that order.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getContentInfo : asks for a content's details
 */
public class getContentInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "catalogId", "contentId", "chapterId", "blockId", "pageId");
    }
}
