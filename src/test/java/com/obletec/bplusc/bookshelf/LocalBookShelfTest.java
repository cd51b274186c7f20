package com.obletec.bplusc.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationHelper;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

/**
 * The shelf from the home's 书架: the shelf's books (a bookmarked online listening book and a
 * downloaded one) with their names, sorted by name and by time, one deleted through edit mode and
 * its confirm dialog (with its download notification), and a tap that opens the listening player
 * on the bookmarked chapter; a long press on an empty cell opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalBookShelfTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void shelfSortsDeletesAndOpensItsBooks() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 2000\n");
        BookmarkDatabase.getInstance(host.top()).saveBookmark("2001", "雨声", 5, "200101", "第一集", null, null, 0, "10%");
        File file = new File(host.top().getFilesDir(), "2002.mp3");
        assertTrue(file.createNewFile());
        DownloadEntry entry = new DownloadEntry();
        entry.name = entry.contentName = "山歌";
        entry.contentId = "2002";
        entry.chapterId = "200201";
        entry.contentType = "5";
        entry.status = DownloadState.DOWNLOAD_FINISH.ordinal();
        entry.path = file.getPath();
        entry.updateOrder = 1000;
        new DownloadDao(host.top()).insertDownload(entry);

        // newest first; by name (the bottom bar's sort); by time again (the menu's sort dialog)
        host.run("tap 书架\nwait 1000\n");
        assertTrue(host.screen(), host.screen().matches("(?s).*会员专区.*雨声.*山歌.*"));
        host.run("tap btn_sort\ntap 按名称\n");
        assertTrue(host.screen(), host.screen().matches("(?s).*山歌.*雨声.*"));
        host.run("menu\ntap 排序\ntap 按时间\n");
        assertTrue(host.screen(), host.screen().matches("(?s).*雨声.*山歌.*"));
        // the filter's choice is kept and the shelf shown again
        host.run("tap btn_filter\ntap 本地\n");
        assertEquals(3, ReaderPreferences.getLocalBookFilterType());
        assertTrue(host.screen(), host.screen().matches("(?s).*雨声.*山歌.*"));
        // the cells after the books are empty
        LocalBookShelf shelf = (LocalBookShelf) host.top();
        for (int cell = shelf.totalCount; cell < shelf.items.size(); cell++) {
            shelf.gridView.getOnItemLongClickListener().onItemLongClick(shelf.gridView, null, cell, cell);
        }
        assertNull(shelf.detailDialog);

        // the finished download's notification
        DownloadNotificationHelper.showDownloadFinishNotification(shelf, DownloadDao.queryDownloadByContentId("2002"),
                DownloadState.DOWNLOAD_FINISH.ordinal(), DownloadNotificationType.NOTIFICATION_DOWNLOAD);
        NotificationManager notifications = (NotificationManager) shelf.getSystemService(Context.NOTIFICATION_SERVICE);
        int notification = DownloadNotificationType.NOTIFICATION_DOWNLOAD.ordinal();
        assertNotNull(Shadows.shadowOf(notifications).getNotification(notification));

        // edit mode: the downloaded book is chosen and deleted, with its row and its file
        host.run("menu\ntap 整理书架\ntap 山歌\ntap local_delete_button\n");
        assertTrue(host.screen(), host.screen().contains("确定删除选中的下载任务吗？"));
        host.run("tap 确定\nwait 1000\n");
        assertFalse(host.screen(), host.screen().contains("山歌"));
        assertNull(DownloadDao.queryDownloadByContentId("2002"));
        assertFalse(file.exists());
        assertNull(Shadows.shadowOf(notifications).getNotification(notification));

        // the bookmarked listening book opens in the player on its chapter
        host.run("tap 雨声\n");
        assertEquals(ListeningBookActivity.class, host.top().getClass());
        Intent intent = host.top().getIntent();
        assertEquals("2001", intent.getStringExtra("CONTENT_ID_TAG"));
        assertEquals("200101", intent.getStringExtra("CHAPTER_ID_TAG"));
    }
}
