/*
 * Checks that a listening-book chapter stopped from the notification is saved on the server as a
 * system bookmark for account 100001. It also checks that the channel panel's 最近阅读 list shows that
 * chapter and resumes it. Each test signs in, starts playback through PlayerBase, and leaves the
 * player. It then closes playback with stopFromNotification and reads the bookmark back from the
 * PortalRule portal.
 */
package com.obletec.bplusc.reader.listeningbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.melderio.client.dsxs.R;
import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.reader.recentlyread.RecentlyReadMoreActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Recently listened: a chapter left and stopped is kept on the server (addSystemBookmark); the
 * channel panel's 最近阅读 lists it (getNewBookmark, listening books kept) and its tap plays it on
 * where it stopped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RecentlyListenedTest extends PlayerBase {

    @Test
    public void aStoppedChapterIsListedAndPlaysOnWhereItStopped() throws Exception {
        AppHost host = home();
        signIn(host);
        playOnline(host, "第一集 红烧肉");
        // Five seconds of playback give a non-zero position; back leaves the player while the
        // audio goes on.
        host.run("wait 5000\nback\n");
        long left = engine().getOnlinePlayer().getCurrentPosition();
        stopFromNotification(host);
        Map<String, String> record = server.portal.systemBookmarks("100001").get(0);
        assertEquals("1007", record.get("contentId"));
        assertEquals("100701", record.get("chapterId"));
        // Exact equality holds because no scripted wait runs between reading the position and the
        // close click.
        assertEquals(left, Long.parseLong(record.get("position")));

        host.run("back\nback\nback\ntap 频道\nwait 500\ntap 最近阅读\nwait 2000\n");
        assertTrue(host.top() instanceof RecentlyReadMoreActivity);
        // The expected time is "00:0" plus whole seconds, e.g. 5200 ms gives "00:05"; the pattern
        // only fits positions under ten seconds.
        assertTrue(host.screen(), host.screen().contains("厨房手记") && host.screen().contains("第一集 红烧肉   00:0" + left / 1000));
        host.run("shot target/listen_recent.png\ntap 厨房手记\nwait 2000\n");
        ListeningBookActivity player = (ListeningBookActivity) host.top();
        assertEquals("100701", player.getIntent().getStringExtra("CHAPTER_ID_TAG"));
        assertTrue(engine().isPlaying());
        // The chapter resumes at or after the kept position rather than from zero.
        assertTrue(engine().getOnlinePlayer().getCurrentPosition() + " " + left, engine().getOnlinePlayer().getCurrentPosition() >= left);
    }

    @Test
    public void thePresetBookPlayedFromItsFileIsKeptWhereItStopped() throws Exception {
        AppHost host = home();
        signIn(host);
        // The same bookmark is kept when the chapter plays from a local file, here book 5001.
        playPreset(host);
        host.run("wait 3000\nback\n");
        stopFromNotification(host);
        Map<String, String> record = server.portal.systemBookmarks("100001").get(0);
        assertEquals("5001", record.get("contentId"));
        assertEquals("500101", record.get("chapterId"));
    }

    /** The notification's close button: the playback stops. */
    private static void stopFromNotification(AppHost host) throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The close button sits in the notification's inflated large view; clicking it stops
        // playback, and the wait lets the stop and its bookmark finish.
        shadowOf(nm).getNotification(667667).bigContentView.apply(RuntimeEnvironment.getApplication(), null)
                .findViewById(R.id.status_button).performClick();
        host.run("wait 1000\n");
    }
}
