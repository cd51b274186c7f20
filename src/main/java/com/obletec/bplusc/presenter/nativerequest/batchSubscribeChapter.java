package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * batchSubscribeChapter : buys several chapters, one chapterId element per chapter
 */
public class batchSubscribeChapter extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "bookId", "productId", "chapterId", "counter", "simsi",
                "stoken");
    }
}
