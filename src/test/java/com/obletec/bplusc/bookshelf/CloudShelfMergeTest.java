package com.obletec.bplusc.bookshelf;

import static org.junit.Assert.assertEquals;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.BookmarkItem;
import com.obletec.bplusc.database.model.BookmarkList;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.reader.listeningbook.PlayerBase;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A sync merges the cloud shelf into the local one as the code merges it: what is missing comes
 * back, what changed locally since the backup stays.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudShelfMergeTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** Each shelf bookmark as "chapter progress". */
    private static Map<String, String> bookmarks(BookmarkDatabase db) {
        Map<String, String> marks = new TreeMap<String, String>();
        BookmarkList list = db.getBookshelfBookmarks();
        for (int i = 0; i < list.size(); i++) {
            BookmarkItem item = (BookmarkItem) list.get(i);
            marks.put(item.contentId, item.mark.chapterId + " " + item.readProgress);
        }
        return marks;
    }

    /** Each download row as "name status". */
    private static Map<String, String> downloads(DownloadDao dao) {
        Map<String, String> rows = new TreeMap<String, String>();
        for (Object row : dao.queryAllDownloads()) {
            DownloadEntry entry = (DownloadEntry) row;
            rows.merge(entry.contentId, entry.name + " " + entry.status, (a, b) -> a + ", " + b);
        }
        return rows;
    }

    @Test
    public void syncMergesTheCloudShelfIntoTheLocalOne() throws Exception {
        AppHost host = CloudShelfTest.signedIn();
        BookmarkDatabase db = BookmarkDatabase.getInstance(host.top());
        DownloadDao dao = new DownloadDao(host.top());
        db.saveBookmark("1001", "山间小路", 1, "100102", "第二章 雨夜", null, null, 5, "20%");
        db.saveBookmark("1002", "海边的灯塔", 1, "100201", "第一章 日志", null, null, 0, "10%");
        CloudShelfTest.storeDownload(host, "1003", "城南旧事新编", "1");
        CloudShelfTest.storeDownload(host, "1004", "星河之下", "1");
        dao.insertDownload(PlayerBase.kitchenRow("100701", DownloadState.DOWNLOAD_FINISH, null));
        host.run("tap 书架\nwait 1000\nmenu\ntap 刷新\ntap 备份书架到云端\nwait 2000\n");
        assertEquals("备份成功", ShadowToast.getTextOfLatestToast());

        // locally: a bookmark dropped, one read on (now, so not older than its backup), a row lost
        db.deleteBookmark("1001");
        db.saveBookmark("1002", "海边的灯塔", 1, "100202", "第二章 来信", null, null, 0, "60%");
        dao.deleteDownloadsWhere("content_id in (?, ?)", new String[] { "1004", "1007" });
        host.run("menu\ntap 刷新\ntap 从云端同步书架\nwait 2000\n");
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());

        // the dropped bookmark is back as backed up; the one read on since keeps its local state
        assertEquals("{1001=100102 20%, 1002=100202 60%}", bookmarks(db).toString());
        // the kept row stays finished (3) and single; the lost ones are back paused (1), to download,
        // a chapter's row under its book's name (the answer names no chapter)
        assertEquals("{1003=城南旧事新编 3, 1004=星河之下 1, 1007=厨房手记 1}", downloads(dao).toString());
    }
}
