package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * getCatalogInfo : asks for a catalog page. The answer is cached per catalog
 * ("getCatalogInfo_&lt;catalogId&gt;.xml").
 */
public class getCatalogInfo extends NativeRequest {

    private static final long serialVersionUID = 1L;

    private String catalogId;

    @Override
    protected void readParams(Bundle params) {
        catalogId = params.getString("catalogId");
        xmlParam = buildBody(params, "catalogId", "pageId");
    }

    @Override
    public String getCustomSuffix() {
        return catalogId;
    }
}
