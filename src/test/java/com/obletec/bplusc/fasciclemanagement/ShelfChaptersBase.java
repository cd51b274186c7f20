/*
 * Builds the shared start for the chapter screen tests. shelfWithChapters takes the app past its
 * first screens to the home, stores two chapter rows of content 1009 through DownloadDao, and only
 * then taps the shelf, so the shelf reads rows that already exist. The finished row points at an
 * empty file that subclasses check through the played field. chapterRows counts the rows left for
 * 1009 straight from the table, so a test must call shelfWithChapters before it taps a shelf entry
 * or counts rows.
 */
package com.obletec.bplusc.fasciclemanagement;

import android.content.Context;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;

import java.io.File;

import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;

/**
 * From the start to the shelf, with two chapters of the listening book 1009 (one finished with
 * its file, one paused) stored through DownloadDao as downloads store them.
 */
abstract class ShelfChaptersBase {

    /**
     * JUnit builds one instance of the class for each test method, so each test gets a fresh rule,
     * and chapter builds its addresses from this rule's port.
     */
    @Rule
    public PortalRule server = new PortalRule();

    /**
     * Set by shelfWithChapters and null until it has run.
     */
    File played;

    AppHost shelfWithChapters() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n");
        Context context = RuntimeEnvironment.getApplication();
        played = new File(context.getFilesDir(), "100901.mp3");
        // The file stays empty; the delete test only checks whether it exists.
        played.createNewFile();
        DownloadDao dao = new DownloadDao(context);
        dao.insertDownload(chapter("100901", DownloadState.DOWNLOAD_FINISH, "2048000", played.getPath()));
        dao.insertDownload(chapter("100902", DownloadState.DOWNLOAD_PAUSE, "1048576", null));
        host.run("tap 书架\nwait 1000\n");
        return host;
    }

    private DownloadEntry chapter(String chapterId, DownloadState state, String size, String path) {
        DownloadEntry e = new DownloadEntry();
        e.name = "大河三部曲(许川)";
        e.contentId = "1009";
        e.contentName = "大河三部曲";
        e.contentType = "5";
        e.chapterId = chapterId;
        e.status = state.ordinal();
        e.size = size;
        // A finished row has all of its bytes, for example 2048000 of 2048000, which shows as
        // 1.95M. A paused row stops at 524288 of its 1048576, which shows as 0.5M/1M.
        e.downloadSize = state == DownloadState.DOWNLOAD_FINISH ? Integer.parseInt(size) : 524288;
        e.path = path;
        // The listening place in milliseconds: 65000 shows as 听到01:05 and reaches the player as
        // CHAPTER_NUM_TAG.
        e.page = 65000;
        e.chargeMode = 1;
        e.desc = "一条大河边，三代人的一百年。";
        e.sendUrl = "http://127.0.0.1:" + server.portal.port() + "/download/" + chapterId;
        e.imageUri = "http://127.0.0.1:" + server.portal.port() + "/covers/1009.png";
        return e;
    }

    /**
     * Uses a new DAO on the application each time, so it sees rows the screen has deleted, and it
     * needs no host.
     */
    static int chapterRows() {
        return new DownloadDao(RuntimeEnvironment.getApplication())
                .queryDownloads("content_id = ?", new String[] { "1009" }, null, false).size();
    }
}
