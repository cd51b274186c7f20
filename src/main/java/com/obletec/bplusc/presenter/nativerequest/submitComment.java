/*
 * Builds a submitComment request, setting xmlParam from buildBody with the bundle and the keys
 * contentId and content.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * submitComment : 发表评论.
 */
public final class submitComment extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "content");
    }
}
