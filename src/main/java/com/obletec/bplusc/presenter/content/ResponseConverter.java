package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;

/**
 * Reads the server bookmark id from an addUserBookmark response.
 */
public final class ResponseConverter {
    private String text;

    private ResponseConverter() {
    }

    public static ResponseConverter init() {
        return new ResponseConverter();
    }

    /**
     * A missing bookmarkId element leaves the text null. doc is not released here.
     */
    public final ResponseConverter convert(ResponseDocument doc) {
        text = null;
        ArrayList nodes = doc.getNodes("Response.AddUserBookmarkRsp.bookmarkId");
        if (nodes != null && nodes.size() > 0) {
            text = ((ResponseNode) nodes.get(0)).getText();
        }
        return this;
    }

    public final String toText() {
        return text;
    }
}
