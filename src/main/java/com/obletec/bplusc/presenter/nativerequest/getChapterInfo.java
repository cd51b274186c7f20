/*
 * Builds the chapter query body from the params, passing buildBody the contentId, chapterId,
 * pageId and blockId keys.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getChapterInfo : asks for a chapter
 */
public class getChapterInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "chapterId", "pageId", "blockId");
    }
}
