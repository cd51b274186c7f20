/*
 * Seeds the download table with a paused three-fascicle book, then runs BookshelfDownloader's
 * login callback twice. The first run checks the fascicle list screen it opens and that ordering a
 * fascicle fails while billing is unpaid. After the account is marked paid, the order succeeds,
 * and the second run downloads the ordered fascicle's file. The stored download row is the state
 * shared between the steps, and each callback run reads it fresh through queryDownloadByContentId.
 */
package com.obletec.bplusc.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.database.model.FascicleItem;
import com.obletec.bplusc.httpservice.download2.DownloadState;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The shelf's downloader asks for the fascicles of a stored many-volume book (getFascicleList);
 * those not ordered open LocalBookShelfFascicleList, whose download dialog orders one
 * (subscribeFascicle), which billing leaves unpaid; once paid, the downloader downloads the ordered
 * one while listing the others.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfFascicleListTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void unorderedFasciclesAreListedOrderingStaysUnpaidAndOrderedOnesDownload() throws Exception {
        // The downloader's login callback is run directly below, so the host must already be
        // signed in for the fascicle request to go through.
        AppHost host = CloudShelfTest.signedIn();
        Context context = RuntimeEnvironment.getApplication();
        DownloadEntry book = new DownloadEntry();
        book.name = "大河三部曲";
        book.contentId = "1009";
        book.contentName = "大河三部曲";
        book.contentType = "5";
        book.chargeMode = 1;
        // A paused status stores the book as an unfinished download rather than a finished one.
        book.status = DownloadState.DOWNLOAD_PAUSE.ordinal();
        for (String id : new String[] { "100901", "100902", "100903" }) {
            FascicleItem fascicle = new FascicleItem();
            fascicle.fascicleId = id;
            book.fascicles.add(fascicle);
        }
        // Writes the book row and one fascicle row per id. The fascicles carry only their ids
        // here, so names and prices on screen later come from the server's list.
        new DownloadDao(context).insertDownloadWithFascicles(book);
        host.run("tap 书架\nwait 1000\n");

        // the task the downloader runs once logged in: the fascicle list request
        BookshelfDownloader downloader = ((LocalBookShelf) host.top()).downloader;
        // Reloads the stored row, including its fascicles, so the downloader works from what the
        // database holds and not from the in-memory book above.
        downloader.content = DownloadDao.queryDownloadByContentId("1009");
        downloader.loginCallback.execute();
        host.waitFor(2000);
        assertEquals(LocalBookShelfFascicleList.class, host.top().getClass());
        Intent intent = host.top().getIntent();
        assertEquals("1009", intent.getStringExtra("CONTENT_ID_TAG"));
        assertEquals("大河三部曲", intent.getStringExtra("BOOKNAME_TAG"));
        assertEquals("5", intent.getStringExtra("CONTENT_TYPE_TAG"));
        assertEquals(1, intent.getIntExtra("CHARGEMODE", -1));
        String screen = host.screen();
        // The per-volume prices are not in the seeded row, so they show the list came from the
        // fascicle request.
        assertTrue(screen, screen.contains("第一部 源头  2元/本"));
        assertTrue(screen, screen.contains("第三部 入海  3元/本"));

        host.run("tap 第二部 河湾\ntap 下载分册\nwait 2000\n");
        // While unpaid, this toast is the only sign the order failed; nothing else on screen
        // changes.
        assertEquals("预订失败，请稍后重试", ShadowToast.getTextOfLatestToast());

        // paid (the test's own call): the order goes through; the downloader then downloads it
        server.portal.setPaid("13900000001");
        // The trailing back leaves the fascicle list, so the next callback run starts from the
        // shelf again.
        host.run("tap 第二部 河湾\ntap 下载分册\nwait 2000\nback\nwait 500\n");
        // Reloaded again because the successful order may have changed the stored row since the
        // first run.
        downloader.content = DownloadDao.queryDownloadByContentId("1009");
        downloader.loginCallback.execute();
        host.waitFor(3000);
        screen = host.screen();
        // The ordered second volume drops out of the list while the unordered first one stays.
        assertTrue(screen, screen.contains("第一部 源头") && !screen.contains("第二部 河湾"));
        String paths = "";
        for (FascicleItem fascicle : DownloadDao.queryDownloadByContentId("1009").fascicles) {
            // Builds pairs such as "100902=true " so a failing assertion shows each fascicle's
            // file state.
            paths += fascicle.fascicleId + "=" + (fascicle.path != null && new File(fascicle.path).exists()) + " ";
        }
        assertTrue(paths, paths.contains("100902=true"));
    }
}
