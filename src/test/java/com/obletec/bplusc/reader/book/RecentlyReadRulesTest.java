package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.recentlyread.RecentlyReadScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Recently read: the page opened holds the position the book was left at, even after the pages
 * were split anew by a larger type; each book keeps one record, where it was left last.
 */
@RunWith(RobolectricTestRunner.class)
// pages are cut by the lines real text measuring gives
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecentlyReadRulesTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void theLeftPositionIsRestored() throws Exception {
        AppHost host = ReaderOpenTest.home();
        BookReader reader = ReaderOpenTest.openOnline(host);
        host.run("tapat 0.85 0.5\nwait 800\n");
        int position = reader.currentPage.getStartIndex();
        String text = reader.currentPage.getContent().substring(0, 8);
        host.run("back\nwait 1000\n");

        // larger type (as the tools bar keeps it): other page breaks, yet the page opened holds
        // the position left at
        ReaderPreferences.setFontSize(ReaderPreferences.getFontSize() + 8);
        ReaderPreferences.commit();
        host.run("tap 频道\nwait 500\ntap 最近阅读\nwait 2000\n");
        RecentlyReadScreen.tap(host, server.portal.systemBookmarks("100001").get(0), "山间小路");
        reader = (BookReader) host.top();
        assertTrue(reader.currentPage.getStartIndex() <= position && position < reader.currentPage.endIndex);
        assertTrue(reader.currentPage.getContent().contains(text));

        // left again further on: the book's one record moves there
        host.run("tapat 0.85 0.5\nwait 800\n");
        int further = reader.currentPage.getStartIndex();
        host.run("back\nwait 1000\n");
        assertEquals(1, server.portal.systemBookmarks("100001").size());
        assertEquals(String.valueOf(further), server.portal.systemBookmarks("100001").get(0).get("position"));
    }
}
