package com.obletec.bplusc.reader.listeningbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.reader.ChapterProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The player: a downloaded chapter plays from its file, a free chapter streams from the stand-in,
 * with play/pause, next and previous chapter, the time and progress; a paid chapter opens its
 * product page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PlayerTest extends PlayerBase {

    @Test
    public void playsAFileAndStreamsAndSendsAPaidChapterToItsProduct() throws Exception {
        AppHost host = home();
        ListeningBookActivity player = playPreset(host);
        host.run("wait 4000\n");
        assertTrue(engine().isPlaying());
        assertNull(engine().getOnlinePlayer());
        String screen = host.screen();
        assertTrue(screen, screen.contains("静夜 第一集  ( 林远 )  第一集") && screen.contains("00:04"));
        assertEquals(83, player.progressBar.getProgress()); // about 5 s of the 60 s the host gives the MP3
        host.run("shot target/listen_player.png\ntap 播放/暂停\nwait 3000\n");
        assertFalse(engine().isPlaying());
        assertTrue(host.screen().contains("00:05"));
        host.run("tap 播放/暂停\nwait 1000\n");
        assertTrue(engine().isPlaying());

        host.run("back\nback\nback\n");
        player = playOnline(host, "第一集 红烧肉");
        assertTrue(engine().getChapterInfo().isFree());
        assertTrue(engine().isPlaying());
        assertFalse(ListeningBook.isPlaying());
        // the served WAV, a second a character of its name and text: 39 s
        assertEquals(39005, engine().getOnlinePlayer().duration);
        assertFalse(player.prevButton.isEnabled());
        host.run("wait 3000\n");
        assertTrue(host.screen().contains("厨房手记  第一集 红烧肉"));
        assertTrue(host.screen(), host.screen().contains("00:04"));
        host.run("tap 下一章\nwait 2000\n");
        assertEquals("100702", engine().getChapterInfo().getName());
        assertTrue(host.screen().contains("厨房手记  第二集 葱油面"));
        assertTrue(engine().isPlaying());
        assertFalse(player.nextButton.isEnabled());
        host.run("tap 上一章\nwait 2000\n");
        assertEquals("100701", engine().getChapterInfo().getName());

        // a paid chapter: its product page, unpaid
        host.run("back\nback\n");
        chapterList(host, "1008", "棋局");
        host.run("tap 第一集 开局\nwait 2000\n");
        assertEquals(ChapterProductInfo.class, host.top().getClass());
        assertEquals("1008", host.top().getIntent().getStringExtra("CONTENT_ID_TAG"));
        assertEquals("100801", host.top().getIntent().getStringExtra("CHAPTER_ID_TAG"));
    }
}
