/*
 * Loads a cached batch-download answer from a file path, parses it with XmlParser and copies each
 * Fascicle node into a FascicleItem. All use goes through the static parse, since the constructor
 * is private. The stream opened in parse is closed in its finally block on every path, including
 * failures.
 */
package com.obletec.bplusc.presenter.parser;

import com.obletec.bplusc.database.model.FascicleItem;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.presenter.xml.XmlParser;
import com.obletec.bplusc.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Reads a cached batchDownloadFascicle answer
 * (Response.BatchDownloadFascicleRsp.FascicleList.Fascicle) into FascicleItem entries: contentId,
 * fascicleId, fascicleName, productId, url and size.
 */
public final class FascicleDownloadParser {

    private FascicleDownloadParser() {
    }

    /**
     * Returns the list of fascicles, empty when the answer names none, or null when the file
     * cannot be read.
     */
    public static ArrayList<FascicleItem> parse(String cachePath) {
        if (cachePath == null) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(cachePath));
            // A null document from the parser gives null here rather than an empty list, the same
            // as a read failure.
            ResponseDocument doc = new XmlParser().parseStream(in, cachePath);
            if (doc == null) {
                return null;
            }
            ArrayList<FascicleItem> items = new ArrayList<FascicleItem>();
            ArrayList<ResponseNode> nodes = doc
                    .getNodes("Response.BatchDownloadFascicleRsp.FascicleList.Fascicle");
            // When the Fascicle path matches nothing, the result is an empty list, which callers
            // can tell apart from the null returned on failure.
            if (nodes != null) {
                for (ResponseNode node : nodes) {
                    FascicleItem item = new FascicleItem();
                    item.contentId = text(node, "contentId");
                    item.fascicleId = text(node, "fascicleId");
                    item.fascicleName = text(node, "fascicleName");
                    item.productId = text(node, "productId");
                    item.url = text(node, "url");
                    item.size = text(node, "size");
                    items.add(item);
                }
            }
            return items;
        } catch (Exception e) {
            // Any failure, such as a missing file or a parse error, is logged and turned into
            // null.
            Logger.error("FascicleDownloadParser", "parse error : " + e.toString());
            return null;
        } finally {
            // An error while closing is swallowed, so it cannot replace the result or the null
            // already chosen.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static String text(ResponseNode node, String name) {
        ArrayList<ResponseNode> children = node.getChildren(name);
        if (children == null || children.isEmpty()) {
            return null;
        }
        return children.get(0).getText();
    }
}
