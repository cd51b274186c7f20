package com.obletec.bplusc.presenter.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;

/**
 * Parses a cart response through XmlParser (and its SaxHandler) and reads it the way
 * BookCartParser does.
 */
public class ResponseDocumentTest {
    private static final String CARD =
            "Response.GetBookCartRsp.CardContentInfoList.CardContentInfo";

    private ResponseDocument doc;

    @Before
    public void parseSample() throws Exception {
        InputStream in = getClass().getResourceAsStream("/responses/GetBookCartRsp.xml");
        try {
            doc = new XmlParser().parseStream(in, null);
        } finally {
            in.close();
        }
    }

    @Test
    public void listPathsGiveElementsInDocumentOrder() {
        ArrayList<ResponseNode> cards = doc.getNodes(CARD);
        assertEquals(2, cards.size());
        assertEquals("1001", cards.get(0).getChildren("cpId").get(0).getText());
        assertEquals("1002", cards.get(1).getChildren("cpId").get(0).getText());

        // A relative dotted path below a node, as BookCartParser reads the cart contents.
        ArrayList<ResponseNode> contents = cards.get(0).getChildren("CardContentList.CardContent");
        assertEquals(2, contents.size());
        assertEquals("C-0001", contents.get(0).getChildren("contentId").get(0).getText());
        assertEquals("C-0002", contents.get(1).getChildren("contentId").get(0).getText());

        // A document path through repeated elements collects from every one of them.
        ArrayList<ResponseNode> allIds =
                doc.getNodes(CARD + ".CardContentList.CardContent.contentId");
        assertEquals(3, allIds.size());
        assertEquals("C-0100", allIds.get(2).getText());
    }

    @Test
    public void leavesGiveTheirText() {
        ResponseNode first = doc.getNodes(CARD).get(0);
        assertEquals("64.50", first.getChildren("totalFee").get(0).getText());
        assertEquals(3, Integer.parseInt(first.getChildren("totalCnt").get(0).getText()));
        // CDATA counts as text; an entity splits the text into several characters() calls.
        assertEquals("Northwind & Sons", first.getChildren("cpName").get(0).getText());
        assertEquals("Tides & Harbours",
                doc.getNodes(CARD + ".CardContentList.CardContent.contentName").get(0).getText());
        // An element without text reads as null.
        ResponseNode second = doc.getNodes(CARD).get(1);
        assertNull(second.getChildren("deliverFee").get(0).getText());
        assertNull(second.getChildren("feightDesc").get(0).getText());
    }

    @Test
    public void missingPathsAndReleasedDocumentsGiveNull() {
        assertNull(doc.getNodes("Response.GetBookCartRsp.totalRecordCount"));
        assertNull(doc.getNodes("Response.GetBookCart4GuestRsp"));
        assertNull(doc.getNodes(CARD).get(0).getChildren("amount"));

        ArrayList<ResponseNode> cards = doc.getNodes(CARD);
        doc.release();
        assertNull(doc.getNodes(CARD));
        // Lists taken before release stay readable.
        assertEquals("1001", cards.get(0).getChildren("cpId").get(0).getText());
    }
}
