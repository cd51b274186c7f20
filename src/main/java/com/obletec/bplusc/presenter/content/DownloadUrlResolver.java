package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;

/**
 * Reads the download address of one content from the answer to downloadContent
 * (Response.DownloadContentRsp).
 */
public final class DownloadUrlResolver {

    private final ResponseDocument doc;

    public DownloadUrlResolver(ResponseDocument doc) {
        this.doc = doc;
    }

    /**
     * @return the download fields, or null when there is no document or no answer element.
     */
    public DownloadUrlResult resolve() {
        if (doc == null) {
            return null;
        }
        ArrayList<ResponseNode> nodes = doc.getNodes("Response.DownloadContentRsp");
        if (nodes == null) {
            return null;
        }
        return new DownloadUrlResult(nodes.get(0));
    }
}
