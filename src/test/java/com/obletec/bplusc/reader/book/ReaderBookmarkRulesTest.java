package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.reader.ReaderAction;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Bookmark rules: a bookmark's position is restored even after the pages were split anew by a
 * font size change, and without a network the bookmark button changes nothing on the stand-in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ReaderBookmarkRulesTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void bookmarkPositionIsRestoredAndOfflineChangesNothing() throws Exception {
        AppHost host = new AppHost(System.out);
        BookReader reader = ReaderPanelTest.openBook(host, server);
        ReaderPanelTest.tools(host, "目录");
        host.run("tap 第三章 天明\nwait 1500\n");
        ReaderPanelTest.touch(host, 300, 235, 50);
        ReaderPanelTest.touch(host, 300, 235, 50);
        int position = reader.currentPage.getStartIndex();
        ReaderPanelTest.tools(host, "书签");
        assertEquals(1, server.portal.userBookmarks("100001").size());

        // larger type: other page breaks, yet the bookmark opens the page that holds its position
        reader.handleItemAction(ReaderAction.FONTINCREASE);
        reader.handleItemAction(ReaderAction.FONTINCREASE);
        ReaderPanelTest.tools(host, "目录");
        host.run("tap 第一章 登船\nwait 1500\n");
        ReaderPanelTest.tools(host, "目录");
        host.run("tap 书签\nwait 1500\ntap 第三章 天明\nwait 1500\n");
        assertEquals("101003", reader.chapterId);
        assertTrue(reader.currentPage.getStartIndex() <= position && position < reader.currentPage.endIndex);

        // offline the button only tells so: the stand-in keeps the bookmark
        host.dropNetwork();
        ReaderPanelTest.tools(host, "书签");
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.portal.userBookmarks("100001").size());
    }
}
