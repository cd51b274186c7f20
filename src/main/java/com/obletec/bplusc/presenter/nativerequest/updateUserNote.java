/*
 * Builds an updateUserNote request; xmlParam comes from buildBody with the bundle and the keys
 * contentId, noteId, type and content.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * updateUserNote : 修改笔记.
 */
public final class updateUserNote extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "noteId", "type", "content");
    }
}
