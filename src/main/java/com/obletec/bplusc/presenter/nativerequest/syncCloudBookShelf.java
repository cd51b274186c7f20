package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * syncCloudBookShelf : 云书架同步. "batch_id" is not sent; it is kept so the reply can be matched
 * to the sync batch that asked for it.
 */
public final class syncCloudBookShelf extends NativeRequest {

    private static final long serialVersionUID = 1L;

    private long batch_id;

    @Override
    protected void readParams(Bundle params) {
        batch_id = params.getLong("batch_id");
        xmlParam = buildBody(params, "start", "count", "onlineOrdownload");
    }

    public long getBatch_id() {
        return batch_id;
    }
}
