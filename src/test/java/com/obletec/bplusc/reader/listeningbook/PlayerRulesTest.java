package com.obletec.bplusc.reader.listeningbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules playback rests on: a chapter plays from its file only when its download row is
 * finished and the file is there, else it streams (ContentInfo.isFree); at a chapter's end the
 * next one plays on when "continue playing" is set, else the player asks, and the answer is kept;
 * at the last chapter's end it asks to play it again from the start or to leave.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest extends PlayerBase {

    @Test
    public void aFinishedRowWithItsFilePlaysLocallyAnyOtherStreams() throws Exception {
        AppHost host = home();
        File file = new File(host.top().getFilesDir(), "100701.wav");
        file.createNewFile();
        DownloadDao dao = new DownloadDao(host.top());
        dao.insertDownload(kitchenRow("100702", DownloadState.DOWNLOAD_PAUSE, file.getPath()));
        playOnline(host, "第一集 红烧肉");
        assertTrue(engine().getChapterInfo().isFree());
        host.run("back\n");

        // the first chapter's row now finished with its file
        DownloadEntry first = dao.queryDownloadByContentAndChapter("1007", "100701");
        first.path = file.getPath();
        dao.updateDownload(first);
        host.run("tap 第一集 红烧肉\nwait 2000\n");
        assertFalse(engine().getChapterInfo().isFree());
        assertTrue(ListeningBook.isPlaying());
        assertEquals(file.getPath(), engine().getChapterInfo().getNote());
        host.run("back\n");

        // a paused row streams, though its file is there
        host.run("tap 第二集 葱油面\nwait 2000\n");
        assertTrue(engine().getChapterInfo().isFree());
        assertFalse(ListeningBook.isPlaying());
        assertTrue(engine().isPlaying());
    }

    @Test
    public void aFailedStreamGoesOnWhereItFailed() throws Exception {
        AppHost host = home();
        playOnline(host, "第一集 红烧肉");
        host.run("wait 5000\n");
        StreamingMediaPlayer online = engine().getOnlinePlayer();
        long failedAt = online.getCurrentPosition();
        shadowOf(online.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        host.run("wait 1000\n");
        assertTrue(online.getCurrentPosition() + " " + failedAt, online.getCurrentPosition() >= failedAt);
    }

    @Test
    public void atAChaptersEndTheNextPlaysOnOnlyWhenSet() throws Exception {
        AppHost host = home();
        ReaderPreferences.setListeningBookContinuePlay(false);
        ReaderPreferences.commit();
        ListeningBookActivity player = playOnline(host, "第一集 红烧肉");
        host.run("wait 40000\n");
        assertFalse(engine().isPlaying());
        assertTrue(player.continuePlayDialog.isShowing());
        assertEquals("100701", engine().getChapterInfo().getName());
        host.run("tap 继续\n");
        assertTrue(ReaderPreferences.isListeningBookContinuePlay());

        host.run("tap 播放/暂停\nwait 42000\n");
        assertEquals("100702", engine().getChapterInfo().getName());
        assertTrue(engine().isPlaying());
    }

    @Test
    public void atTheLastChaptersEndItPlaysAgainOrLeaves() throws Exception {
        AppHost host = home();
        ListeningBookActivity player = playPreset(host);
        host.run("wait 62000\n");
        assertFalse(engine().isPlaying());
        assertTrue(player.playConfirmDialog.isShowing());
        host.run("tap 重新播放\nwait 3000\n");
        assertTrue(engine().isPlaying() && ListeningBook.isPlaying());
        assertTrue(host.screen(), host.screen().contains("00:02") || host.screen().contains("00:03"));
        host.run("wait 60000\ntap 退出\nwait 1000\n");
        assertTrue(player.isFinishing());
        assertFalse(engine().isPlaying());
    }

    @Test
    public void aChapterLeftAtItsEndIsKeptFinished() throws Exception {
        AppHost host = home();
        playPreset(host);
        host.run("tap 播放/暂停\n");
        ListeningBook.seek(ListeningBook.getDuration());
        host.run("back\nwait 1000\n");
        // the shelf's progress: finished, so the chapter opens at its start again
        DownloadEntry row = new DownloadDao(host.top()).queryDownloadByContentAndChapter("5001", "500101");
        assertEquals("100.0%", row.readProgress);
        assertEquals(0, row.page);
    }
}
