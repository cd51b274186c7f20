package com.obletec.bplusc.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.layout.WLanLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the cloud shelf rests on: a visitor is sent to the account login first; a backup of
 * several pages ends on its last page; without a network backup and sync fail.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudShelfRulesTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void visitorLogsInFirstABackupEndsOnItsLastPageAndNoNetworkFails() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n");
        DownloadDao.deleteDownloads(null);
        host.run("tap 书架\nwait 1000\nmenu\n");
        // a visitor's menu offers no cloud shelf
        assertFalse(host.find("刷新").isEnabled());
        LocalBookShelf shelf = (LocalBookShelf) host.top();
        shelf.centerMenu.dismiss();

        // a visitor's choice in the dialog opens the account login; the backup runs once logged in
        shelf.showDialogTask.execute();
        host.run("tap 备份书架到云端\nwait 1000\n");
        assertEquals(WLanLogin.class, host.top().getClass());
        host.run("type 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        assertEquals(LocalBookShelf.class, host.top().getClass());
        assertTrue(ShadowToast.showedToast("书架上没有可备份的书籍"));

        // two online pages of 40 (the oldest first): a known book, then 40 the server does not
        // know; the backup ends on the second page only, so a sync brings the known one back
        BookmarkDatabase db = BookmarkDatabase.getInstance(shelf);
        db.saveBookmark("1002", "海边的灯塔", 1, "100201", "第一章 日志", null, null, 0, "10%");
        Thread.sleep(1100);
        for (int i = 0; i < 40; i++) {
            db.saveBookmark(String.valueOf(9100 + i), "书" + i, 5, null, null, null, null, 0, "10%");
        }
        host.run("menu\ntap 刷新\ntap 备份书架到云端\nwait 2000\n");
        assertEquals("备份成功", ShadowToast.getTextOfLatestToast());
        db.deleteBookmark("1002");
        host.run("menu\ntap 刷新\ntap 从云端同步书架\nwait 2000\n");
        assertEquals("100201", db.getBookmark("1002").chapterId);

        host.dropNetwork();
        host.run("menu\ntap 刷新\ntap 从云端同步书架\nwait 1000\n");
        assertEquals("同步失败", ShadowToast.getTextOfLatestToast());
        host.run("menu\ntap 刷新\ntap 备份书架到云端\nwait 1000\n");
        assertEquals("备份失败", ShadowToast.getTextOfLatestToast());
    }
}
