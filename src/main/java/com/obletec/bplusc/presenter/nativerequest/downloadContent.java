package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadAction;

/**
 * downloadContent : 下载请求
 * 
 * <p>
 * With GENERALIZATION_HTTP it asks the server for the download address of the entry under
 * "downloadData" (path "/downloadContent"). With any other type it is the download itself: the
 * request URL is the file's "url" and the entry is the one the download service updates.
 * </p>
 */
public class downloadContent extends NativeRequest {

    private static final long serialVersionUID = 1L;

    private DownloadAction mDownloadType = DownloadAction.GENERALIZATION_HTTP;

    private DownloadEntry mDownloadData;

    private String url;

    private String fileSuffix;

    @Override
    protected void readParams(Bundle params) {
        url = params.getString("url");
        fileSuffix = params.getString("file_suffix");
        mDownloadData = (DownloadEntry) params.getSerializable("downloadData");
        StringBuilder inner = new StringBuilder();
        if (mDownloadData != null) {
            if (mDownloadData.contentId != null) {
                inner.append(element("contentId", mDownloadData.contentId));
            }
            if (mDownloadData.chapterId != null) {
                inner.append(element("chapterId", mDownloadData.chapterId));
            }
        }
        xmlParam = wrapBody(inner.toString());
    }

    @Override
    public DownloadAction getRequestMsgType() {
        return mDownloadType;
    }

    public void setmDownloadType(DownloadAction downloadType) {
        mDownloadType = downloadType;
    }

    public DownloadEntry getmDownloadData() {
        return mDownloadData;
    }

    public void setmDownloadData(DownloadEntry downloadData) {
        mDownloadData = downloadData;
    }

    /**
     * The server path for GENERALIZATION_HTTP, the file's "url" for every other type.
     */
    @Override
    public String getRequestURL() {
        if (mDownloadType == DownloadAction.GENERALIZATION_HTTP) {
            return super.getRequestURL();
        }
        return url;
    }

    /**
     * The "file_suffix" param (e.g. "zip" for a plugin), null when absent.
     */
    @Override
    public String getCustomSuffix() {
        return fileSuffix;
    }

    /**
     * Expected byte count of a ranged fetch, from the "Range" header "bytes=start-end" (inclusive);
     * 0 when there is no such header, so the response's Content-Length is used.
     */
    public int getmDownloadContentLength() {
        String range = getReqHeader().get("Range");
        if (range == null) {
            return 0;
        }
        int eq = range.indexOf('=');
        int dash = range.indexOf('-', eq + 1);
        if (dash < 0) {
            return 0;
        }
        try {
            long start = Long.parseLong(range.substring(eq + 1, dash).trim());
            long end = Long.parseLong(range.substring(dash + 1).trim());
            return (int) (end - start + 1);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
