package com.obletec.bplusc.bookshelf;

import static org.junit.Assert.assertEquals;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The shelf menu's cloud shelf: a signed-in user backs the shelf up, loses its rows and gets
 * them back by a sync.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudShelfTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** Stores a finished download of the book, as the download service leaves it. */
    static void storeDownload(AppHost host, String contentId, String name, String type) {
        DownloadEntry entry = new DownloadEntry();
        entry.name = name;
        entry.contentId = contentId;
        entry.contentName = name;
        entry.contentType = type;
        entry.status = DownloadState.DOWNLOAD_FINISH.ordinal();
        entry.size = "2048";
        entry.downloadSize = 2048;
        entry.path = "/sdcard/com.melderio.client.dsxs/" + contentId + ".meb";
        new DownloadDao(host.top()).insertDownload(entry);
    }

    /** The program from its start, signed in from the home page's menu. */
    static AppHost signedIn() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n"
                + "menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        // without the preset book that the first start puts on the shelf
        DownloadDao.deleteDownloads(null);
        return host;
    }

    /** The names of the books the shelf shows, sorted. */
    static List<String> shelfBooks(AppHost host) {
        List<String> names = new ArrayList<String>();
        for (DownloadEntry entry : ((LocalBookShelf) host.top()).items) {
            if (entry.contentId != null) {
                names.add(entry.contentName);
            }
        }
        Collections.sort(names);
        return names;
    }

    @Test
    public void backUpClearAndSyncBringsTheRowsBack() throws Exception {
        AppHost host = signedIn();
        storeDownload(host, "1007", "厨房手记", "5");
        storeDownload(host, "1008", "棋局", "5");
        host.run("tap 书架\nwait 1000\n");
        assertEquals("[厨房手记, 棋局]", shelfBooks(host).toString());

        host.run("menu\ntap 刷新\ntap 备份书架到云端\nwait 2000\n");
        assertEquals("备份成功", ShadowToast.getTextOfLatestToast());

        DownloadDao.deleteDownloads(null);
        host.run("back\ntap 书架\nwait 1000\n");
        assertEquals("[]", shelfBooks(host).toString());

        host.run("menu\ntap 刷新\ntap 从云端同步书架\nwait 2000\n");
        assertEquals("同步成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[厨房手记, 棋局]", shelfBooks(host).toString());
    }
}
