/*
 * Builds a getReloadChapterInfo request; xmlParam comes from buildBody with the bundle and the
 * keys contentId and chapterId.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getReloadChapterInfo : asks for a chapter again
 */
public class getReloadChapterInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "chapterId");
    }
}
