package portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The portal stand-in answers getCatalogInfo from its data and the request's catalog id, and
 * answers an unknown request name with the error code.
 */
public class PortalTest {

    private Portal portal;

    @Before
    public void startPortal() throws Exception {
        portal = new Portal();
        portal.start(0);
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    private HttpURLConnection post(String name, String body) throws Exception {
        URL url = new URL("http://127.0.0.1:" + portal.port() + "/books/portalapi/" + name);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/xml");
        conn.setRequestProperty("encoding-type", "gzip");
        conn.setRequestProperty("Accept-Encoding", "gzip");
        OutputStream out = conn.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        return conn;
    }

    /** The page's block ids and, per block, its book ids, read from the gzipped answer. */
    private List<String> catalogPage(String catalogId) throws Exception {
        HttpURLConnection conn = post("getCatalogInfo",
                "<Request><GetCatalogInfoReq><catalogId>" + catalogId + "</catalogId></GetCatalogInfoReq></Request>");
        assertEquals("0", conn.getHeaderField("result-code"));
        InputStream in = new GZIPInputStream(conn.getInputStream());
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            xml.write(buffer, 0, n);
        }
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(xml.toByteArray()));
        Element rsp = (Element) doc.getDocumentElement().getElementsByTagName("GetCatalogInfoRsp").item(0);
        assertEquals(catalogId, rsp.getElementsByTagName("catalogID").item(0).getTextContent());
        List<String> page = new ArrayList<String>();
        NodeList blocks = rsp.getElementsByTagName("Block");
        for (int i = 0; i < blocks.getLength(); i++) {
            Element block = (Element) blocks.item(i);
            StringBuilder entry = new StringBuilder(block.getElementsByTagName("blockID").item(0).getTextContent());
            NodeList contents = block.getElementsByTagName("contentID");
            for (int j = 0; j < contents.getLength(); j++) {
                entry.append(' ').append(contents.item(j).getTextContent());
            }
            page.add(entry.toString());
        }
        return page;
    }

    @Test
    public void twoCatalogIdsGiveTheirTwoPages() throws Exception {
        List<String> first = catalogPage("4801");
        List<String> second = catalogPage("4802");
        // catalogs.xml: each page's blocks in order, each with the books its "show" allows.
        assertEquals(2, first.size());
        assertEquals("480101 1001 1002 1003", first.get(0));
        assertEquals("480102 1005 1006", first.get(1));
        assertEquals(2, second.size());
        assertEquals("480201 1003 1008 1001", second.get(0));
        assertEquals("480202 1002 1004 1008", second.get(1));
        assertNotEquals(first, second);
    }

    @Test
    public void unknownRequestGetsTheErrorCode() throws Exception {
        HttpURLConnection conn = post("noSuchRequest", "<Request><NoSuchRequestReq/></Request>");
        assertEquals(Portal.ERROR_CODE, conn.getHeaderField("result-code"));
    }
}
