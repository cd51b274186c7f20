package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.database.model.DownloadEntry;

/**
 * UpdateDownloadContent : 下载客户端升级包 (DOWNLOAD_UPDATE) from "url".
 * <p>
 * The update dialog gives only the url; the package's progress travels in an entry of its own,
 * sent from that url (the download queue reads it as sendUrl), which the download service fills.
 * </p>
 */
public final class UpdateDownloadContent extends downloadContent {

    private static final long serialVersionUID = 1L;

    @Override
    protected void readParams(Bundle params) {
        super.readParams(params);
        if (getmDownloadData() == null) {
            setmDownloadData(new DownloadEntry());
        }
        getmDownloadData().sendUrl = params.getString("url");
    }
}
