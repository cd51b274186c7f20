package com.obletec.bplusc.reader.paper.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.reader.ChapterListTest;
import com.obletec.bplusc.reader.paper.MnPaperReader;
import com.obletec.bplusc.reader.paper.PaperReaderTest;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The picture viewer from an article's picture group, as the page script's startLocalPicReader
 * asks (played through the "client" bridge): the group's pictures page, next/prev, the zoom toggle,
 * back, and 原文 back to the reader after login.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperPictureTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void showsAnArticlesPictureGroupAndOpensTheOriginalInTheReader() throws Exception {
        AppHost host = ChapterListTest.home(false);
        PaperReaderTest.openIssue(host);
        host.run("page startNewsReader id=3\n");
        // the script hands on the first picture its link names
        String article = PaperReaderTest.page(host);
        Matcher link = Pattern.compile("startLocalPicReader\\('[^']*?src=[\"\u201d]([^\"\u201d]+)").matcher(article);
        assertTrue(article, link.find());
        host.callPage("startLocalPicReader", "IMAGE_GROUP=" + URLEncoder.encode(link.group(1), "UTF-8"));
        MnPaperPicture viewer = (MnPaperPicture) host.top();
        String pictures = PaperReaderTest.page(host);
        assertEquals(pictures, 3, pictures.split("name=\"ImgUrlStr\"").length - 1);
        assertTrue(pictures, pictures.contains("晚上的阅览室") && pictures.contains("新到的三千册书已经上架"));

        PaperReaderTest.swipe(host, true);
        assertTrue(shadowOf(viewer.webView).getLastLoadedUrl().startsWith("javascript:nextPicture("));
        PaperReaderTest.swipe(host, false);
        assertTrue(shadowOf(viewer.webView).getLastLoadedUrl().startsWith("javascript:prevPicture("));
        // a tap on the picture zooms: swipes pan and turn nothing
        host.run("page toggleZoom\n");
        assertTrue(viewer.isZoomEnabled());
        PaperReaderTest.swipe(host, true);
        assertTrue(shadowOf(viewer.webView).getLastLoadedUrl().startsWith("javascript:prevPicture("));
        host.run("page toggleZoom\n");
        assertFalse(viewer.isZoomEnabled());

        host.run("tap 原文\nwait 1000\n");
        assertEquals(MnPaperReader.class, host.top().getClass());
        assertTrue(PaperReaderTest.page(host).contains("图书馆里的冬天"));
        host.run("back\n");
        assertEquals(viewer, host.top());
        host.run("page goBack\n");
        assertTrue(viewer.isFinishing());
    }
}
