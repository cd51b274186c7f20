package com.obletec.bplusc.presenter.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds the parser's current result document from SAX events. Only element names and text are
 * kept; attributes are ignored. The document is taken from parser.result when parsing starts.
 */
final class SaxHandler extends DefaultHandler {
    private final XmlParser parser;

    /**
     * Open elements, innermost last. The first entry is the document's holder node.
     */
    private final ArrayList<ResponseNode> openNodes = new ArrayList<ResponseNode>();

    /**
     * Text gathered since the last element boundary, added to the innermost open element.
     */
    private final StringBuilder text = new StringBuilder();

    SaxHandler(XmlParser parser) {
        this.parser = parser;
    }

    @Override
    public void startDocument() {
        openNodes.clear();
        text.setLength(0);
        openNodes.add(parser.result.top);
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) {
        flushText();
        ResponseNode node = new ResponseNode(qName);
        openNodes.get(openNodes.size() - 1).children.add(node);
        openNodes.add(node);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        flushText();
        openNodes.remove(openNodes.size() - 1);
    }

    @Override
    public void endDocument() {
        openNodes.clear();
    }

    private void flushText() {
        if (text.length() > 0) {
            openNodes.get(openNodes.size() - 1).appendText(text.toString());
            text.setLength(0);
        }
    }
}
