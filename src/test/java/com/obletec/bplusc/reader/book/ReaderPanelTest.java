package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.bookshelf.LocalBookShelfUtil;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

/**
 * The reader's side panel and bookmarks, from the start: a signed-in reader opens a downloaded book.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ReaderPanelTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** Signs in from the start and opens the downloaded book 1010 as a finished download does. */
    static BookReader openBook(AppHost host, PortalRule server) throws Exception {
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n"
                + "menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        File file = new File(host.top().getFilesDir(), "1010.meb");
        FileOutputStream out = new FileOutputStream(file);
        out.write(server.portal.bookFile("1010"));
        out.close();
        return openDownloaded(host, file, "1010", "夜航船");
    }

    /** Opens the book file as a finished download of the text book id, as the code opens one. */
    static BookReader openDownloaded(AppHost host, File file, String id, String name) throws Exception {
        DownloadEntry entry = new DownloadEntry();
        entry.name = entry.contentName = name;
        entry.contentId = id;
        entry.contentType = "1";
        entry.status = DownloadState.DOWNLOAD_FINISH.ordinal();
        entry.path = file.getPath();
        new DownloadDao(host.top()).insertDownload(entry);
        new LocalBookShelfUtil(host.top()).startReader(entry);
        host.run("wait 2000\n");
        return (BookReader) host.top();
    }

    /** A finger goes down at (x, y) of the screen, stays holdMs and lifts. */
    static void touch(AppHost host, float x, float y, long holdMs) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        host.top().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        host.waitFor(holdMs);
        host.top().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + holdMs, android.view.MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    /** A finger drags across the middle of the screen from x0 to x1 in small moves. */
    static void drag(AppHost host, float x0, float x1) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == 10 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            host.top().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, action,
                    x0 + (x1 - x0) * Math.min(i, 9) / 9, 235, 0));
        }
        host.waitFor(1000);
    }

    /** Shows the tools bar by a tap in the middle of the page, then taps the named view. */
    static void tools(AppHost host, String key) throws Exception {
        touch(host, 160, 235, 50);
        host.run("tap " + key + "\nwait 1500\n");
    }

    @Test
    public void bookmarksAndSidePanelFromTheReader() throws Exception {
        AppHost host = new AppHost(System.out);
        BookReader reader = openBook(host, server);

        // the online tab lists the book's chapters from the stand-in; a tap opens one
        tools(host, "目录");
        assertEquals(View.VISIBLE, reader.chapterListLayout.getVisibility());
        host.run("tap 第三章 天明\nwait 1500\n");
        assertEquals(View.GONE, reader.chapterListLayout.getVisibility());
        assertEquals("101003", reader.chapterId);

        // a bookmark on the third page of the chapter, kept by the stand-in
        touch(host, 300, 235, 50);
        touch(host, 300, 235, 50);
        int position = reader.currentPage.getStartIndex();
        assertTrue(position > 0);
        tools(host, "书签");
        List<Map<String, String>> marks = server.portal.userBookmarks("100001");
        assertEquals(1, marks.size());
        assertEquals("101003", marks.get(0).get("chapterId"));
        assertEquals(String.valueOf(position), marks.get(0).get("position"));

        // elsewhere in the book, the bookmarks tab jumps back to it
        tools(host, "目录");
        host.run("tap 第一章 登船\nwait 1500\n");
        assertEquals("101001", reader.chapterId);
        tools(host, "目录");
        host.run("tap 书签\nwait 1500\ntap 第三章 天明\nwait 1500\n");
        assertEquals("101003", reader.chapterId);
        assertEquals(position, reader.currentPage.getStartIndex());

        // the bookmark button on a bookmarked page deletes it, on the stand-in too
        tools(host, "书签");
        assertTrue(server.portal.userBookmarks("100001").isEmpty());

        // the download tab hands the picked chapters to the download service as one batch
        tools(host, "目录");
        host.run("tap 下载\nwait 1500\ntap 第二章 夜话\ntap 确定\nwait 3000\n");
        assertTrue(server.portal.contentRanges.toString(), server.portal.contentRanges.get(0).startsWith("/content/1010/101002"));

        // sliding the page back over the panel closes it
        tools(host, "目录");
        drag(host, 300, 20);
        assertEquals(View.GONE, reader.chapterListLayout.getVisibility());
    }
}
