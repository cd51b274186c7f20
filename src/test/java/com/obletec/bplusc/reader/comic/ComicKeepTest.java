package com.obletec.bplusc.reader.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.bookshelf.BookmarkManager;
import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.model.BookmarkEntry;
import com.obletec.bplusc.reader.BookChapterList;
import com.obletec.bplusc.reader.ChapterProductInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The comic keeps where it was left and reopens there; a chapter that must be bought goes to the
 * product screen (unpaid), then to its order dialog; without a network the network dialog, whose
 * retry goes on reading once the network is back; its bookmark state reads every page of the
 * account's bookmarks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicKeepTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void keepsThePlaceGoesToThePaidChapterAndRetriesOffline() throws Exception {
        AppHost host = ComicOpenTest.chapterList();
        host.run("tap 第一话 早晨\nwait 2000\ntapat 0.85 0.5\nwait 500\nback\nwait 1000\n");
        BookmarkEntry mark = BookmarkDatabase.getInstance(host.top()).getBookmark("1020");
        assertEquals("102001", mark.chapterId);
        assertEquals(1, mark.position);
        assertEquals("1", server.portal.systemBookmarks("100001").get(0).get("position"));
        host.run("tap 第一话 早晨\nwait 2000\n");
        ComicReader reader = (ComicReader) host.top();
        assertEquals(1, reader.currentPageIndex);
        host.run("back\nwait 1000\n");

        // the paid chapter: the product screen, unpaid; back in the reader its order dialog
        host.run("tap 第三话 夜晚\nwait 2000\n");
        assertTrue(host.top() instanceof ChapterProductInfo);
        host.run("back\nwait 1000\nshot target/comic-order.png\n");
        assertNotNull(host.find("本话需订购后阅读"));
        // its order: billing answers unpaid, the dialog is gone and no page is shown
        host.run("tap 订购\nwait 2000\n");
        reader = (ComicReader) host.top();
        assertEquals("C102003", reader.productId());
        assertEquals(0, reader.comicView.pageCount());
        host.run("back\nwait 1000\n");
        assertTrue(host.top() instanceof BookChapterList);

        // no network
        host.dropNetwork();
        host.run("tap 第二话 午后\nwait 2000\n");
        reader = (ComicReader) host.top();
        assertNotNull(host.find("网络异常，请稍后重试"));
        assertEquals(0, reader.comicView.pageCount());
        // the network is back: its retry goes on reading
        host.restoreNetwork();
        host.run("tap 确定\nwait 3000\n");
        assertEquals("102002", reader.pageChapterId);
        assertEquals(2, reader.comicView.pageCount());
    }

    @Test
    public void theBookmarkStateReadsEveryPageOfTheAccountsBookmarks() throws Exception {
        AppHost host = ComicOpenTest.chapterList();
        // 30 shelf bookmarks (markType 3) on another book, then the comic's, on the second page of 30
        BookmarkManager marks = new BookmarkManager(host.top());
        for (int i = 0; i < 30; i++) {
            marks.addBookmark(host.top(), "1001", i, "100101", false);
        }
        host.run("wait 1000\n");
        marks.addBookmark(host.top(), "1020", 0, "102001", false);
        host.run("wait 1000\ntap 第一话 早晨\nwait 2000\n");
        List bookmarks = ((ComicReader) host.top()).bookmarks;
        assertEquals(31, bookmarks.size());
        assertEquals("1020", bookmarks.get(30));
    }
}
