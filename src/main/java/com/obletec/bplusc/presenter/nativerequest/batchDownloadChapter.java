package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.database.model.DownloadEntry;

import java.util.ArrayList;

/**
 * batchDownloadChapter : asks for the download addresses of several chapters. The entries come
 * under "datas" and are kept for the reply; the body holds the first entry's contentId and one
 * chapterId element per entry.
 */
public class batchDownloadChapter extends NativeRequest {

    private static final long serialVersionUID = 1L;

    private ArrayList<DownloadEntry> batchDownloadDatas;

    @Override
    protected void readParams(Bundle params) {
        batchDownloadDatas = (ArrayList<DownloadEntry>) params.getSerializable("datas");
        StringBuilder inner = new StringBuilder();
        if (batchDownloadDatas != null && batchDownloadDatas.size() > 0) {
            inner.append(element("contentId", batchDownloadDatas.get(0).contentId));
            for (DownloadEntry entry : batchDownloadDatas) {
                inner.append(element("chapterId", entry.chapterId));
            }
        }
        xmlParam = wrapBody(inner.toString());
    }

    public ArrayList<DownloadEntry> getBatchDownloadDatas() {
        return batchDownloadDatas;
    }
}
