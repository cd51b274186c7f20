package com.obletec.bplusc.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.melderio.client.dsxs.R;
import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The shelf's local search: a word finds the shelf's books whose names hold it, and a tap on a
 * found book opens it; a word that matches nothing says so; an empty word is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalSearchTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** Stores a finished listening-book download, as the download service leaves it. */
    static void seedBook(AppHost host, String contentId, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), contentId + ".mp3");
        new FileOutputStream(file).close();
        DownloadEntry entry = new DownloadEntry();
        entry.name = name;
        entry.contentName = name;
        entry.contentId = contentId;
        entry.chapterId = contentId + "01";
        entry.contentType = "5";
        entry.path = file.getAbsolutePath();
        entry.size = "1024";
        entry.downloadSize = 1024;
        entry.status = DownloadState.DOWNLOAD_FINISH.ordinal();
        new DownloadDao(host.top()).insertDownload(entry);
    }

    @Test
    public void aWordFindsTheShelfBooksHoldingIt() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n");
        seedBook(host, "5001", "三国演义评书");
        seedBook(host, "5002", "红楼梦");
        // an empty word is refused with a dialog over the search pop-up; its button closes it
        host.run("tap 书架\nwait 1000\ntap btn_search\ntap search_button\n");
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals("输入不能为空", ((TextView) refused.findViewById(R.id.title)).getText().toString());
        refused.findViewById(R.id.single_btn_ok).performClick();
        assertFalse(refused.isShowing());
        assertEquals(LocalBookShelf.class, host.top().getClass());

        // the shelf menu's search item opens the same search; a word nothing holds finds nothing
        host.run("tap shadow\nmenu\ntap 本地搜索\ntype keyword_text 水浒\ntap search_button\nwait 500\n");
        assertEquals(LocalSearchActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("没有找到相关结果"));
        assertFalse(host.screen(), host.screen().contains("三国演义评书"));

        // the bottom bar's search: a word finds the books whose names hold it
        host.run("back\ntap btn_search\ntype keyword_text 三国\ntap search_button\nwait 500\n");
        assertEquals(LocalSearchActivity.class, host.top().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains("共找到 1 本书"));
        assertTrue(screen, screen.contains("三国演义评书"));
        assertFalse(screen, screen.contains("红楼梦"));

        // a found listening book opens in its player, from the downloaded file
        host.run("tap 三国演义评书\n");
        Intent opened = host.top().getIntent();
        assertEquals(ListeningBookActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5001", opened.getStringExtra("CONTENT_ID_TAG"));
        assertTrue(opened.getStringExtra("PATH").endsWith("5001.mp3"));
        assertTrue(opened.getBooleanExtra("COME_FROM_OFFLINE", false));
    }
}
