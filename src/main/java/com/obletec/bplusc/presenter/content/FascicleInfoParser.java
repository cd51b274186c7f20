package com.obletec.bplusc.presenter.content;

import com.obletec.bplusc.database.model.FascicleItem;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;

/**
 * Reads one subscribed fascicle from a subscribeFascicle answer (Response.SubscribeFascicleRsp):
 * contentId, fascicleName, productId, url and size.
 */
public final class FascicleInfoParser {
    private static final String ROOT = "Response.SubscribeFascicleRsp.";

    private final ResponseDocument doc;

    public FascicleInfoParser(ResponseDocument doc) {
        this.doc = doc;
    }

    /**
     * Never null: a null document or a missing element leaves the matching field null.
     */
    public final FascicleItem parse() {
        FascicleItem item = new FascicleItem();
        if (doc != null) {
            item.contentId = text("contentId");
            item.fascicleName = text("fascicleName");
            item.productId = text("productId");
            item.url = text("url");
            item.size = text("size");
        }
        return item;
    }

    private String text(String name) {
        ArrayList<ResponseNode> nodes = doc.getNodes(ROOT + name);
        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        return nodes.get(0).getText();
    }
}
