package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.database.model.DownloadEntry;

/**
 * batchDownloadFascicle : asks for the download address of a fascicle. The entry comes under
 * "downloadData" and is kept for the reply; its contentId and fascicleId are sent.
 */
public class batchDownloadFascicle extends NativeRequest {

    private static final long serialVersionUID = 1L;

    private DownloadEntry mDownloadData;

    @Override
    protected void readParams(Bundle params) {
        mDownloadData = (DownloadEntry) params.getSerializable("downloadData");
        StringBuilder inner = new StringBuilder();
        if (mDownloadData != null) {
            inner.append(element("contentId", mDownloadData.contentId));
            inner.append(element("fascicleId", mDownloadData.fascicleId));
        }
        xmlParam = wrapBody(inner.toString());
    }

    public DownloadEntry getmDownloadData() {
        return mDownloadData;
    }
}
