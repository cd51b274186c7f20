package com.obletec.bplusc.presenter.xml;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One element of a parsed response: its name, its text and its child elements in document
 * order. Attributes are not kept.
 */
public final class ResponseNode implements Serializable {
    private static final long serialVersionUID = 1L;

    final String name;

    /**
     * Null while the element has had no character data. CDATA sections count as text.
     */
    private String text = null;

    final ArrayList<ResponseNode> children = new ArrayList<ResponseNode>();

    ResponseNode(String name) {
        this.name = name;
    }

    /**
     * Text pieces are joined in the order they arrive, so text split over several SAX
     * characters() calls reads as one string.
     */
    void appendText(String piece) {
        text = text == null ? piece : text + piece;
    }

    /**
     * The element's own text, or null when it had none (e.g. "<a/>" or "<a></a>").
     */
    public String getText() {
        return text;
    }

    /**
     * Takes a child name or a dotted path below this node, e.g. "CardContentList.CardContent",
     * and returns every matching element in document order. Each step collects the named
     * children of all nodes matched by the step before. Returns a new list, or null when
     * nothing matches.
     */
    public ArrayList<ResponseNode> getChildren(String path) {
        ArrayList<ResponseNode> level = new ArrayList<ResponseNode>();
        level.add(this);
        String[] names = path.split("\\.");
        for (int i = 0; i < names.length; i++) {
            ArrayList<ResponseNode> next = new ArrayList<ResponseNode>();
            for (int j = 0; j < level.size(); j++) {
                ArrayList<ResponseNode> nodes = level.get(j).children;
                for (int k = 0; k < nodes.size(); k++) {
                    if (names[i].equals(nodes.get(k).name)) {
                        next.add(nodes.get(k));
                    }
                }
            }
            if (next.isEmpty()) {
                return null;
            }
            level = next;
        }
        return level;
    }
}
