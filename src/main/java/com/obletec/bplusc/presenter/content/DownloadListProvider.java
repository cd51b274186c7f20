package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the download addresses of a chapter batch from the answer to batchDownloadChapter
 * (Response.BatchDownloadChapterRsp.DownloadInfoList.DownloadInfo).
 */
public final class DownloadListProvider {

    private DownloadListProvider() {
    }

    /**
     * @return one result per DownloadInfo element in document order, or null when there is no
     *         document or no such element.
     */
    public static List<DownloadUrlResult> getDownloadList(ResponseDocument doc) {
        if (doc == null) {
            return null;
        }
        ArrayList<ResponseNode> nodes = doc
                .getNodes("Response.BatchDownloadChapterRsp.DownloadInfoList.DownloadInfo");
        if (nodes == null) {
            return null;
        }
        List<DownloadUrlResult> list = new ArrayList<DownloadUrlResult>();
        for (ResponseNode node : nodes) {
            list.add(new DownloadUrlResult(node));
        }
        return list;
    }
}
