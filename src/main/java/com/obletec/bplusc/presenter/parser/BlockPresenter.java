package com.obletec.bplusc.presenter.parser;

import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.ui.block.CatalogBlockData;

import java.util.ArrayList;

/**
 * Reads a getContentInfo answer (Response.GetContentInfoRsp.ContentInfo) into the block data of
 * its catalog: catalogID to catalogId, contentName to title, catalogName to summary.
 */
public final class BlockPresenter {

    private static BlockPresenter instance;

    private BlockPresenter() {
    }

    /**
     * Creates the instance on the first call.
     */
    public static BlockPresenter getInstance() {
        if (instance == null) {
            instance = new BlockPresenter();
        }
        return instance;
    }

    /**
     * Returns null when the document is null or holds no content info.
     */
    public static CatalogBlockData parse(ResponseDocument doc) {
        if (doc == null) {
            return null;
        }
        ArrayList<ResponseNode> nodes = doc.getNodes("Response.GetContentInfoRsp.ContentInfo");
        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        ResponseNode node = nodes.get(0);
        CatalogBlockData data = new CatalogBlockData();
        data.setCatalogId(text(node, "catalogID"));
        data.setTitle(text(node, "contentName"));
        data.setSummary(text(node, "catalogName"));
        return data;
    }

    private static String text(ResponseNode node, String name) {
        ArrayList<ResponseNode> children = node.getChildren(name);
        if (children == null || children.isEmpty()) {
            return null;
        }
        return children.get(0).getText();
    }
}
