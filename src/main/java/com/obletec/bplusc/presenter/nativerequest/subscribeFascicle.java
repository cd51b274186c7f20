package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * subscribeFascicle : 订购分卷. "batch_id" is not sent; it is kept so the reply can be matched to
 * the download batch that asked for it (0 when the caller gives none).
 */
public final class subscribeFascicle extends NativeRequest {

    private static final long serialVersionUID = 1L;

    private long batchId;

    @Override
    protected void readParams(Bundle params) {
        batchId = params.getLong("batch_id");
        xmlParam = buildBody(params, "productId", "contentId", "fascicleId", "counter", "simsi",
                "stoken", "verifyCode");
    }

    public long getBatchId() {
        return batchId;
    }
}
