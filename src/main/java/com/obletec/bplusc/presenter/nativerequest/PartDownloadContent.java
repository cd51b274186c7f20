package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

/**
 * PartDownloadContent : 分段下载 (DOWNLOAD_PART_CONTENT, DOWNLOAD_PART_LISTENBOOK). The byte range
 * comes as the "Range" header under "hesders"; the download id ("download_id") goes back with the bytes so
 * the caller can tell its pieces apart.
 */
public final class PartDownloadContent extends downloadContent {

    private static final long serialVersionUID = 1L;

    private String downloadId;

    @Override
    protected void readParams(Bundle params) {
        downloadId = params.getString("download_id");
        super.readParams(params);
    }

    public String getDownloadId() {
        return downloadId;
    }
}
