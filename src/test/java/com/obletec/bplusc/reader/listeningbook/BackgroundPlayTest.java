/*
 * Checks that a streamed listening-book chapter keeps playing after the player screen is left, and
 * that the status-bar notification with id 667667 both shows and controls that playback. Both
 * tests start with PlayerBase.home and playOnline, then drive the app through AppHost scripts,
 * where "wait" advances time. The posted notification is read back from Robolectric's shadow
 * NotificationManager. Its large view is then inflated so its buttons can be clicked, or its
 * content intent is started directly.
 */
package com.obletec.bplusc.reader.listeningbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.melderio.client.dsxs.R;
import com.melderio.client.dsxs.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Background playback: leaving the player keeps the chapter playing in PlayerService, whose
 * status-bar notification (667667) shows the chapter and whose buttons play/pause, go to the
 * next or previous chapter and close; a lost audio focus pauses the player.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayTest extends PlayerBase {

    @Test
    public void playsOnBehindTheNotificationAndItsButtons() throws Exception {
        AppHost host = home();
        playOnline(host, "第一集 红烧肉");
        // a lost audio focus pauses the player; the play button plays on
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The shadow AudioManager keeps the last focus request, so its listener can be called
        // directly with AUDIOFOCUS_LOSS, just as the system would call it.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        host.run("wait 500\n");
        assertFalse(engine().isPlaying());
        host.run("tap 播放/暂停\nwait 500\n");
        assertTrue(engine().isPlaying());

        // Leaving the player must not stop the audio; the 3000 ms wait lets the activity go.
        host.run("back\nwait 3000\n");
        assertFalse(host.top() instanceof ListeningBookActivity);
        assertTrue(engine().isPlaying());
        long at = engine().getOnlinePlayer().getCurrentPosition();
        host.run("wait 2000\n");
        // A bare isPlaying check is not enough, so the position must also advance by at least the
        // 2000 ms waited.
        assertTrue(engine().getOnlinePlayer().getCurrentPosition() >= at + 2000);

        View shown = notification(host);
        assertEquals("厨房手记", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("第一集 红烧肉", ((TextView) shown.findViewById(R.id.notification_msg)).getText().toString());

        shown.findViewById(R.id.status_bar_next).performClick();
        host.run("wait 2000\n");
        // getName holds the chapter id, while the notification message shows the chapter title.
        assertEquals("100702", engine().getChapterInfo().getName());
        assertTrue(engine().isPlaying());
        // The notification is read again because the earlier inflated view still shows the old
        // chapter's text.
        shown = notification(host);
        assertEquals("第二集 葱油面", ((TextView) shown.findViewById(R.id.notification_msg)).getText().toString());

        // The same button toggles: the first click pauses and the second plays on.
        shown.findViewById(R.id.status_bar_play).performClick();
        host.run("wait 500\n");
        assertFalse(engine().isPlaying());
        shown.findViewById(R.id.status_bar_play).performClick();
        host.run("wait 500\n");
        assertTrue(engine().isPlaying());

        notification(host).findViewById(R.id.status_bar_prev).performClick();
        host.run("wait 2000\n");
        assertEquals("100701", engine().getChapterInfo().getName());

        // The close button stops playback and removes notification 667667, so the shadow returns
        // null for it.
        notification(host).findViewById(R.id.status_button).performClick();
        host.run("wait 500\n");
        assertFalse(engine().isPlaying());
        assertNull(shadowOf(manager()).getNotification(667667));
    }

    @Test
    public void aTapOnTheNotificationOverThePlayerPlaysOn() throws Exception {
        AppHost host = home();
        ListeningBookActivity player = playOnline(host, "第一集 红烧肉");
        host.run("wait 2000\n");
        long at = engine().getOnlinePlayer().getCurrentPosition();
        // A position above zero shows the stream has advanced, so the later check can tell a
        // resume apart from a restart.
        assertTrue(at > 0);
        // the notification's player opens over itself and follows what plays
        Intent tapped = shadowOf(shadowOf(manager()).getNotification(667667).contentIntent).getSavedIntent();
        // The content intent's saved Intent is started as a tap would start it; the same activity
        // instance on top and an unreset position show the open player is reused.
        host.top().startActivity(tapped);
        host.run("wait 500\n");
        assertSame(player, host.top());
        assertTrue(engine().isPlaying());
        assertTrue(engine().getOnlinePlayer().getCurrentPosition() >= at);
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The shown notification's large view, as the status bar lays it out. */
    private static View notification(AppHost host) {
        Notification n = shadowOf(manager()).getNotification(667667);
        // Applying the RemoteViews with a null parent inflates real views, on which findViewById
        // and performClick work.
        return n.bigContentView.apply(RuntimeEnvironment.getApplication(), null);
    }
}
