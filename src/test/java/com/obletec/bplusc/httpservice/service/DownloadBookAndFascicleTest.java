/*
 * Drives two download paths and checks the text file each one writes. A paused book with no
 * chapters goes through BookshelfDownloader.startDownload and must end in FINISH, with a file that
 * begins with its title and first chapter. A fascicle of 1009 goes through
 * DownloadContentController.startDownload, inside a Bundle that holds a list under datas. The
 * second part clears the recorded states and polls them, because the fascicle finishes on its own
 * thread.
 */
package com.obletec.bplusc.httpservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.bookshelf.BookshelfDownloader;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A book comes down through downloadContent (the shelf downloader's start of a paused book) and a
 * fascicle through batchDownloadFascicle (as the fascicle list starts it), each as its text file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadBookAndFascicleTest extends DownloadBase {

    @Test
    public void aBookAndAFascicleComeDown() throws Exception {
        AppHost host = home();
        host.run("tap 书架\nwait 1000\n");
        DownloadEntry book = new DownloadEntry();
        book.contentId = "1001";
        book.contentName = "山间小路";
        book.name = "山间小路";
        book.contentType = "1";
        book.status = DownloadState.DOWNLOAD_PAUSE.ordinal();
        // the shelf's start of a paused book without fascicles
        new BookshelfDownloader(host.top()).startDownload(book, 1);
        host.waitFor(3000);
        // A book row has no chapter id, so the lookup passes null.
        DownloadEntry row = new DownloadDao(context).queryDownloadByContentAndChapter("1001", null);
        assertEquals(DownloadState.DOWNLOAD_FINISH.ordinal(), row.status);
        assertTrue(new String(Files.readAllBytes(new File(row.path).toPath()), "UTF-8")
                .startsWith("山间小路\n\n第一章 出发\n天还没亮"));

        // a fascicle, as the fascicle list starts it
        DownloadEntry fascicle = new DownloadEntry();
        fascicle.contentId = "1009";
        fascicle.contentName = "大河三部曲";
        fascicle.name = "大河三部曲";
        fascicle.contentType = "1";
        fascicle.fascicleId = "100902";
        ArrayList<DownloadEntry> datas = new ArrayList<DownloadEntry>();
        datas.add(fascicle);
        Bundle bundle = new Bundle();
        bundle.putSerializable("datas", datas);
        // Clearing removes the book's null:FINISH, which would otherwise end the wait below at
        // once; the fascicle also reports with a null chapter id.
        states.clear();
        DownloadContentController.getInstance(host.top()).startDownload(bundle);
        // Polls at most ten times for 500 ms each, 5 seconds in all, and stops early on the
        // finish; the assert below tells whether the finish came.
        for (int i = 0; i < 10 && !states.contains("null:FINISH"); i++) {
            host.waitFor(500);
        }
        // The fascicle is read as part of its book's row, through fascicles, and not as a chapter
        // row of its own.
        DownloadEntry stored = DownloadDao.queryDownloadByContentId("1009");
        assertEquals(1, stored.fascicles.size());
        assertTrue(states.toString(), states.contains("null:FINISH"));
        assertTrue(new String(Files.readAllBytes(new File(stored.fascicles.get(0).path).toPath()), "UTF-8")
                .startsWith("大河三部曲\n\n第二部 河湾"));
    }

}
