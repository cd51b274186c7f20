package com.obletec.bplusc.reader.listeningbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.reader.book.ShareDialog;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The player's tools: the volume bar sets the music volume, the sleep timer counts down on its
 * button and pauses the playback when it runs out; the bookmark is kept on the server after
 * login; the share opens the share dialog for the listening book.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class PlayerToolsTest extends PlayerBase {

    @Test
    public void volumeTimerBookmarkAndShare() throws Exception {
        AppHost.mediaMs = 3600000; // the preset MP3 plays an hour here, past the timer
        AppHost host = home();
        host.run(LOGIN);
        ListeningBookActivity player = playOnline(host, "第一集 红烧肉");
        host.run("wait 3000\ntap 书签\nwait 1000\n");
        Map<String, String> mark = server.portal.userBookmarks("100001").get(0);
        assertEquals("1007", mark.get("contentId"));
        assertEquals("100701", mark.get("chapterId"));
        assertEquals(String.valueOf(player.bookmarkPosition), mark.get("position"));
        assertEquals("5", mark.get("markType"));

        host.run("tap 分享\nwait 500\n");
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing() && player.toolBar.shareButton.isSelected());
        share.dismiss();
        assertFalse(player.toolBar.shareButton.isSelected());

        host.run("back\nback\nback\nback\n");
        player = playPreset(host);

        host.run("tap 更多\nwait 500\nshot target/listen_more.png\n");
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = ((ListeningBookVoiceBar) ((android.view.ViewGroup) player.morePopup.getContentView()).getChildAt(0)).seekBar;
        volume.setProgress(volume.getMax() / 2);
        assertEquals(volume.getMax() / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.run("tap 10\nwait 60000\n");
        assertTrue(host.screen(), host.screen().contains("09:00"));
        assertTrue(engine().isPlaying());
        host.run("wait 540000\n");
        assertFalse(engine().isPlaying());
    }
}
