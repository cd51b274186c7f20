/*
 * Builds the chapter list query body, passing buildBody contentId plus the start and count paging
 * keys.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getChapterList : asks for a chapter list
 */
public class getChapterList extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentId", "start", "count");
    }
}
