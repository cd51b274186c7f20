package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * shareContentWibo : 分享内容到微博. weiboList names the chosen weibo sites.
 */
public final class shareContentWibo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        xmlParam = buildBody(params, "contentID", "content", "weiboList");
    }
}
