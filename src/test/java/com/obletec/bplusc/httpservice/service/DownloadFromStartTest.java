package com.obletec.bplusc.httpservice.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.fasciclemanagement.FascicleActivity;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * A paused chapter of a listening book on the shelf, started from its chapter screen: the chapter
 * batch request asks for its address, the stand-in's file comes down, the notification and the
 * row follow the states, and the finished chapter opens the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DownloadFromStartTest extends DownloadBase {

    @Test
    public void pausedChapterDownloadsAndOpens() throws Exception {
        AppHost host = home();
        chapter("100701", false);
        host.run("tap 书架\nwait 1000\ntap 厨房手记\nwait 1000\n");
        assertEquals(FascicleActivity.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("0M/0M"));

        host.run("tap 开始\nwait 3000\n");
        assertEquals("100701:FINISH", states.get(states.size() - 1));
        assertEquals(Arrays.asList("/content/1007/100701 bytes=0-"), server.portal.contentRanges);
        String path = row("100701").path;
        assertEquals(DownloadState.DOWNLOAD_FINISH.ordinal(), row("100701").status);
        byte[] file = Files.readAllBytes(Paths.get(path));
        assertEquals(312044, file.length);
        assertArrayEquals("RIFF".getBytes(), Arrays.copyOf(file, 4));
        Notification shown = Shadows.shadowOf((NotificationManager) context
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("《厨房手记》 已下载", shown.tickerText.toString());

        // the finished row shows its size and opens the player on the downloaded file's chapter
        assertTrue(host.screen(), host.screen().contains("0.29M"));
        host.run("tap 0.29M\n");
        assertEquals(ListeningBookActivity.class, host.top().getClass());
        Intent player = host.top().getIntent();
        assertEquals("1007", player.getStringExtra("CONTENT_ID_TAG"));
        assertEquals("100701", player.getStringExtra("CHAPTER_ID_TAG"));
    }
}
