/*
 * Checks the download rules through DownloadUtils.startDownloadWithCallback and through the
 * chapter screen. Each test starts from home and reads its results from the stored rows, from the
 * recorded broadcast states and from the byte ranges the portal logs in contentRanges. The range
 * log shows which request came first and what offset each one asked for, and states shows which
 * download finished first. The network tests take the host off the network and put it back between
 * two starts of the same entry.
 */
package com.obletec.bplusc.httpservice.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.downloadmanager.DownloadUtils;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.util.StorageUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the downloads rest on: one download runs at a time, in the order started; a partial file resumes from its length (Range); no network fails a
 * download and the same start retries it once the network is back; an error code is told and
 * nothing downloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DownloadRulesTest extends DownloadBase {

    private static final DownloadAction START = DownloadAction.DOWNLOAD_START;

    @Test
    public void oneRunsAtATimeInTheOrderStarted() throws Exception {
        AppHost host = home();
        DownloadEntry first = chapter("100701", true);
        // Stored after the chapter, and both are started before any wait.
        DownloadEntry second = book("1002");
        DownloadUtils.startDownloadWithCallback(context, first, START);
        DownloadUtils.startDownloadWithCallback(context, second, START);
        host.waitFor(3000);
        // The chapter asks from 0 with an open range and the book asks for bytes=0-819200; the
        // order of the list shows that the book's request came after the chapter's.
        assertEquals(Arrays.asList("/content/1007/100701 bytes=0-", "/content/1002 bytes=0-819200"),
                server.portal.contentRanges);
        // the second finishes only after the first
        assertTrue(states.toString(), states.indexOf("100701:FINISH") < states.indexOf("null:FINISH"));
        assertEquals(DownloadState.DOWNLOAD_FINISH.ordinal(),
                new DownloadDao(context).queryDownloadByContentAndChapter("1002", null).status);
    }

    /** A paused book row with its file's address, as a download stores it. */
    private DownloadEntry book(String contentId) {
        DownloadEntry e = new DownloadEntry();
        e.contentId = contentId;
        e.name = contentId;
        e.contentType = "1";
        e.status = DownloadState.DOWNLOAD_PAUSE.ordinal();
        e.sendUrl = "http://127.0.0.1:" + server.portal.port() + "/content/" + contentId;
        e.id = (int) new DownloadDao(context).insertDownload(e);
        return e;
    }

    @Test
    public void aPartialFileResumesFromItsLength() throws Exception {
        AppHost host = home();
        DownloadEntry e = chapter("100701", true);
        // Fetches the whole file directly to have bytes to compare; this fetch is logged too,
        // which is why the range log is cleared below.
        byte[] whole = fetch(e.sendUrl);
        // The partial file must lie where the download looks for it: the books directory, then the
        // hash of the address, then .wav. The assert on the row's path checks this.
        File partial = new File(StorageUtils.getBooksDir() + HttpUtils.hashString(e.sendUrl) + ".wav");
        partial.getParentFile().mkdirs();
        // Keeps the first 100000 bytes, so the resumed request has to ask for bytes=100000-.
        Files.write(partial.toPath(), Arrays.copyOf(whole, 100000));
        server.portal.contentRanges.clear();
        DownloadUtils.startDownloadWithCallback(context, e, START);
        host.waitFor(3000);
        assertEquals(Arrays.asList("/content/1007/100701 bytes=100000-"), server.portal.contentRanges);
        assertEquals(partial.getPath(), row("100701").path);
        // The file equals the whole only if the rest was appended to the 100000 bytes that were
        // kept.
        assertArrayEquals(whole, Files.readAllBytes(partial.toPath()));
    }

    @Test
    public void withoutNetworkItFailsAndATapRetries() throws Exception {
        AppHost host = home();
        DownloadEntry e = chapter("100701", true);
        host.run("tap 书架\nwait 1000\ntap 厨房手记\nwait 1000\n");
        // From here the host has no network, and the screen's tap shows the network toast.
        host.dropNetwork();
        host.run("tap 开始\n");
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        // A direct start while offline must leave the row in FAIL and send no request.
        DownloadUtils.startDownloadWithCallback(context, e, START);
        host.waitFor(1000);
        assertEquals(DownloadState.DOWNLOAD_FAIL.ordinal(), row("100701").status);
        assertTrue(server.portal.contentRanges.isEmpty());

        // giveWifi is not accessible from here, so reflection opens it and calls it to put the
        // host back on the network.
        java.lang.reflect.Method wifi = AppHost.class.getDeclaredMethod("giveWifi");
        wifi.setAccessible(true);
        wifi.invoke(host);
        // once back on the network the same start downloads it
        DownloadUtils.startDownloadWithCallback(context, e, START);
        host.waitFor(3000);
        // The message carries the states and ranges, so a failure shows how far the retry got.
        assertEquals(states + " " + server.portal.contentRanges, DownloadState.DOWNLOAD_FINISH.ordinal(), row("100701").status);
    }

    @Test
    public void anErrorCodeIsToldAndNothingDownloads() throws Exception {
        AppHost host = home();
        // A row that cannot be resumed, so the start goes through the chapter batch request, which
        // refuses the chapter id 100709.
        chapter("100709", false);
        host.run("tap 书架\nwait 1000\ntap 厨房手记\nwait 1000\ntap 开始\nwait 2000\n");
        // the chapter batch's -1 (no such chapter): the error helper's toast, nothing downloads
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(server.portal.contentRanges.isEmpty());
    }

    /**
     * Reads the whole response body, giving the full file from which the partial copy is cut.
     */
    private static byte[] fetch(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        byte[] bytes = in.readAllBytes();
        in.close();
        return bytes;
    }
}
