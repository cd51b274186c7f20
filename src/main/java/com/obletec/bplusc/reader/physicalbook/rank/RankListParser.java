/*
 * Walks the RankContent nodes of a CP ranking response and builds one RankItem per node, reading
 * each field from the first child with that name. The content id falls back to a second spelling,
 * and the image falls back from the small logo to the big one. The items are returned inside a
 * RankItemList.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;

/**
 * Reads the books of a GetCpSpecifiedRankRsp document into RankItems.
 */
final class RankListParser {
    /**
     * Set once in the constructor and read by each call to parse.
     */
    private final ResponseDocument document;

    RankListParser(ResponseDocument doc) {
        document = doc;
    }

    /**
     * Returns null without a document. A book without a child leaves that field null; the
     * small logo is the image, the big one when there is no small one.
     */
    RankItemList parse() {
        // A missing document gives null, while a document with no books gives an empty list.
        if (document == null) {
            return null;
        }
        RankItemList result = new RankItemList();
        ArrayList<RankItem> items = new ArrayList<RankItem>();
        try {
            ArrayList nodes = document.getNodes("Response.GetCpSpecifiedRankRsp.RankContentList.RankContent");
            if (nodes != null) {
                for (int i = 0; i < nodes.size(); i++) {
                    ResponseNode node = (ResponseNode) nodes.get(i);
                    RankItem item = new RankItem();
                    // "contentID" is tried first; "contentId" is used only when there is no child
                    // with the first name.
                    item.setContentId(text(node, "contentID", "contentId"));
                    item.setContentName(text(node, "contentName", null));
                    item.setAuthorName(text(node, "authorName", null));
                    item.setRankValue(text(node, "rankValue", null));
                    String logo = text(node, "smallLogo", null);
                    // When neither logo is present, the image URL stays null.
                    item.setImageUrl(logo != null ? logo : text(node, "bigLogo", null));
                    items.add(item);
                }
            }
        } catch (RuntimeException e) {
            // A failure keeps the books read so far; the result is still returned with them.
            e.printStackTrace();
        }
        result.setItems(items);
        return result;
    }

    /**
     * Falls back to otherName only when name has no children and otherName is not null; returns
     * the first matching child's text, or null.
     */
    private static String text(ResponseNode node, String name, String otherName) {
        ArrayList children = node.getChildren(name);
        if ((children == null || children.size() == 0) && otherName != null) {
            children = node.getChildren(otherName);
        }
        if (children == null || children.size() == 0) {
            return null;
        }
        return ((ResponseNode) children.get(0)).getText();
    }
}
