/*
 * Builds the chapter query body by handing buildBody the whole params bundle, with no key list.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getChapterInfo2 : asks for a chapter
 */
public class getChapterInfo2 extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params);
    }
}
