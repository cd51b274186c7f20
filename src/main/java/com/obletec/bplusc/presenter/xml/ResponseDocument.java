package com.obletec.bplusc.presenter.xml;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A parsed response, filled by SaxHandler. The root element ("Response") hangs below a nameless
 * holder node, so a path starts with the root element's name.
 */
public final class ResponseDocument implements Serializable {
    private static final long serialVersionUID = 1L;

    final ResponseNode top = new ResponseNode(null);

    public ResponseDocument() {
    }

    /**
     * Takes a dotted path from the root element, e.g.
     * "Response.GetSpecifiedRankRsp.totalRecordCount", and returns the matching elements in
     * document order, or null when the path is absent.
     */
    public ArrayList<ResponseNode> getNodes(String path) {
        return top.getChildren(path);
    }

    /**
     * Drops the parsed tree. Later path queries return null; lists and nodes taken before stay
     * readable.
     */
    public void release() {
        top.children.clear();
    }
}
