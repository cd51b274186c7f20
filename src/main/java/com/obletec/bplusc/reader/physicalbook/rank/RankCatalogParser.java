/*
 * Turns a rank metadata response into three lists: the rankings, the categories with their
 * conditions, and the time spans. Call setDocument, then parse, then read the getters. Each parse
 * builds new lists, so lists taken from the getters earlier keep the old data. RankMore reads
 * these lists to fill its filter spinners.
 */
package com.obletec.bplusc.reader.physicalbook.rank;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;

import java.util.ArrayList;

/**
 * Reads a GetRankMetadataRsp document: the rankings (RankInfo: code rankId, name rankName,
 * description rankType), the categories (RankCategory with their conditions as RankInfo) and the
 * time spans (RankInfo).
 */
final class RankCatalogParser {
    /**
     * The response to read; parse does nothing more than reset the lists while this is null.
     */
    private ResponseDocument document;

    /**
     * The rankings, read as RankInfo objects.
     */
    private ArrayList items = new ArrayList();

    /**
     * The time spans, not the rankings.
     */
    private ArrayList rankItems = new ArrayList();

    /**
     * The categories, each with its own condition list.
     */
    private ArrayList categories = new ArrayList();

    void setDocument(ResponseDocument doc) {
        document = doc;
    }

    ArrayList getItems() {
        return items;
    }

    ArrayList getRankItems() {
        return rankItems;
    }

    ArrayList getCategories() {
        return categories;
    }

    /**
     * Parses the document (all its rankings; the spinners choose among them). Returns this parser,
     * whose lists hold the result.
     */
    RankCatalogParser parse(String rankCode) {
        // New lists rather than clear(), so a caller holding the previous lists does not see them
        // emptied.
        items = new ArrayList();
        rankItems = new ArrayList();
        categories = new ArrayList();
        // With no document, the result is three empty lists.
        if (document == null) {
            return this;
        }
        try {
            ArrayList nodes = document.getNodes("Response.GetRankMetadataRsp.RankList.Rank");
            if (nodes != null) {
                for (int i = 0; i < nodes.size(); i++) {
                    ResponseNode node = (ResponseNode) nodes.get(i);
                    RankInfo info = new RankInfo();
                    info.setCode(text(node, "rankId"));
                    info.setName(text(node, "rankName"));
                    // rankType is kept as the description; RankMore.getRankType returns it, and
                    // the type spinner lists only rankings whose value is "1".
                    info.setDescription(text(node, "rankType"));
                    items.add(info);
                }
            }
            nodes = document.getNodes("Response.GetRankMetadataRsp.CategoryList.Category");
            if (nodes != null) {
                for (int i = 0; i < nodes.size(); i++) {
                    ResponseNode node = (ResponseNode) nodes.get(i);
                    RankCategory category = new RankCategory();
                    category.setId(text(node, "categoryId"));
                    category.setName(text(node, "categoryName"));
                    // Each category gets a condition list, which is empty when the category has no
                    // conditions.
                    ArrayList conditions = new ArrayList();
                    ArrayList conditionNodes = node.getChildren("ConditionList.Condition");
                    if (conditionNodes != null) {
                        for (int j = 0; j < conditionNodes.size(); j++) {
                            ResponseNode conditionNode = (ResponseNode) conditionNodes.get(j);
                            RankInfo condition = new RankInfo();
                            condition.setCode(text(conditionNode, "conditionId"));
                            condition.setName(text(conditionNode, "conditionName"));
                            conditions.add(condition);
                        }
                    }
                    category.setItems(conditions);
                    categories.add(category);
                }
            }
            nodes = document.getNodes("Response.GetRankMetadataRsp.TimeList.Time");
            if (nodes != null) {
                for (int i = 0; i < nodes.size(); i++) {
                    ResponseNode node = (ResponseNode) nodes.get(i);
                    RankInfo time = new RankInfo();
                    time.setCode(text(node, "timeId"));
                    time.setName(text(node, "timeName"));
                    rankItems.add(time);
                }
            }
        } catch (RuntimeException e) {
            // A failure partway keeps whatever was added before it; later sections are then left
            // empty.
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Returns the text of the first child with this name, or null when there is none.
     */
    private static String text(ResponseNode node, String name) {
        ArrayList children = node.getChildren(name);
        if (children == null || children.size() == 0) {
            return null;
        }
        return ((ResponseNode) children.get(0)).getText();
    }
}
