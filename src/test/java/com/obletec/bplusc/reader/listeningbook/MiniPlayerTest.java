package com.obletec.bplusc.reader.listeningbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.bookshelf.LocalMainActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The home's mini player: it shows the book that plays with its time, its button pauses and plays
 * on (ListeningBookManager.playContent when nothing is loaded), its tap opens the player on what
 * plays; its stop keeps where it stopped (addSystemBookmark); at the next start the home offers to go on with it (最近收听).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MiniPlayerTest extends PlayerBase {

    @Test
    public void showsWhatPlaysPausesAndOpensThePlayer() throws Exception {
        AppHost host = home();
        signIn(host);
        playOnline(host, "第一集 红烧肉");
        host.run("back\nback\nback\nback\nwait 3000\n");
        assertEquals(LocalMainActivity.class, host.top().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains("厨房手记") && screen.contains("00:0") && screen.contains("停止"));
        host.run("shot target/listen_mini.png\ntap 播放/暂停\nwait 1000\n");
        assertFalse(engine().isPlaying());
        host.run("tap 播放/暂停\nwait 1000\n");
        assertTrue(engine().isPlaying());

        host.run("tap 厨房手记\nwait 1000\n");
        ListeningBookActivity player = (ListeningBookActivity) host.top();
        assertTrue(player.getIntent().getBooleanExtra("MINIVIEWVIEW_FLAG", false));
        assertEquals("100701", player.getIntent().getStringExtra("CHAPTER_ID_TAG"));
        // the screen follows what plays: the stream goes on, not from the start
        assertTrue(engine().getOnlinePlayer().getCurrentPosition() > 3000);
        assertTrue(host.screen().contains("厨房手记  第一集 红烧肉"));

        // the mini player's stop: the playback stops and where it stopped is kept; 播放/暂停
        // plays the chapter again; the next start offers the book
        host.run("back\ntap 停止\nwait 500\n");
        assertFalse(engine().isPlaying());
        Map<String, String> record = server.portal.systemBookmarks("100001").get(0);
        assertEquals("100701", record.get("chapterId"));
        assertTrue(record.get("position"), Long.parseLong(record.get("position")) > 3000);
        host.run("tap 播放/暂停\nwait 1000\n");
        assertTrue(engine().isPlaying());
        host.run("back\nback\n");
        AppHost again = new AppHost(System.out);
        again.start();
        again.run("wait 3000\n");
        assertTrue(again.screen(), again.screen().contains("最近收听"));
        again.run("tap 确定\nwait 2000\n");
        assertEquals(ListeningBookActivity.class, again.top().getClass());
        assertTrue(engine().isPlaying());
    }
}
