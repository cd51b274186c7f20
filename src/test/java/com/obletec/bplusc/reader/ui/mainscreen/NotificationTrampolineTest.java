/*
 * Each test starts the app past the first-run guide onto the shelf home, then starts SMS_wakeup
 * with an intent and records which activity is on top a second later. The target helper goes back
 * up to four times until LocalMainActivity is on top, checking after each back that SMS_wakeup has
 * not come back, so each check ends where the next one begins. The first test takes its intent
 * from the notification that DownloadNotificationHelper posts for a finished listening download
 * found in DownloadDao. The second test builds its intents by hand with the same extras.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.comic.ComicReader;
import com.obletec.bplusc.reader.listeningbook.ListeningBookActivity;
import com.obletec.bplusc.reader.mag.MagazineReader;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationHelper;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationType;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notification trampoline SMS_wakeup: a download's notification opens the downloaded content's
 * reader (or the home) and the trampoline closes. Its web page and newspaper kinds are tested with
 * the shelf's banner (RecommendBannerTest) and the newspaper reader (PaperReaderTest).
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTrampolineTest {

    @Rule
    public PortalRule server = new PortalRule();

    /**
     * Both tests start here, so target's back loop always has LocalMainActivity under the pages it
     * opens.
     */
    private static AppHost home() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n");
        return host;
    }

    /** Opens SMS_wakeup with the intent and returns the activity it left on top, then goes back. */
    private static Class<?> target(AppHost host, Intent intent) throws Exception {
        // The top class is read after a one-second wait, so it names the activity left on top once
        // the trampoline has run.
        host.top().startActivity(intent);
        host.run("wait 1000\n");
        Class<?> top = host.top().getClass();
        // The loop goes back at most four times. If the home is still not on top, the assertion
        // after the loop fails rather than the loop running on.
        for (int i = 0; i < 4 && !(host.top() instanceof LocalMainActivity); i++) {
            host.run("back\nwait 500\n");
            assertTrue("the trampoline stays closed", !(host.top() instanceof SMS_wakeup));
        }
        assertEquals(LocalMainActivity.class, host.top().getClass());
        return top;
    }

    @Test
    public void aFinishedListeningChapterNotificationOpensThePlayer() throws Exception {
        AppHost host = home();
        Context context = RuntimeEnvironment.getApplication();
        // the preset listening book's chapter, a finished download with its file
        DownloadEntry preset = null;
        // The loop keeps the last match, so with several finished content-type-5 entries the last
        // one in query order is used. With none, preset stays null.
        for (Object o : new DownloadDao(context).queryAllDownloads()) {
            DownloadEntry e = (DownloadEntry) o;
            if ("5".equals(e.contentType) && e.path != null) {
                preset = e;
            }
        }
        DownloadNotificationHelper.showDownloadFinishNotification(context, preset,
                DownloadState.DOWNLOAD_FINISH.ordinal(), DownloadNotificationType.NOTIFICATION_DOWNLOAD);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the same enum's ordinal that was passed when it was
        // posted.
        Notification shown = shadowOf(nm).getNotification(DownloadNotificationType.NOTIFICATION_DOWNLOAD.ordinal());
        // getSavedIntent returns the intent wrapped by the PendingIntent, so the test starts
        // exactly what a tap would start.
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SMS_wakeup.class.getName(), tapped.getComponent().getClassName());
        assertEquals(ListeningBookActivity.class, target(host, tapped));
        assertTrue(host.screen(), host.screen().contains("静夜"));
    }

    @Test
    public void eachFinishedKindOpensItsReaderAndAnythingElseTheHome() throws Exception {
        AppHost host = home();
        Context context = host.top();
        // Each row holds the content type, content ID and chapter ID, and row i pairs with
        // readers[i]. For example, type 2 with content 1020 must open ComicReader.
        String[][] kinds = { { "1", "1001", "100101" }, { "2", "1020", "102001" }, { "3", "1030", "103001" } };
        Class<?>[] readers = { BookReader.class, ComicReader.class, MagazineReader.class };
        for (int i = 0; i < kinds.length; i++) {
            Intent intent = new Intent(context, SMS_wakeup.class).putExtra("is_download_finish", true)
                    .putExtra("notification_contentType", Integer.parseInt(kinds[i][0]))
                    .putExtra("CONTENT_ID_TAG", kinds[i][1]).putExtra("CHAPTER_ID_TAG", kinds[i][2]).putExtra("jump_loading", true);
            assertEquals(readers[i], target(host, intent));
        }
        // a running download's notification, and a finished one of a kind no reader takes: the home
        assertEquals(LocalMainActivity.class, target(host, new Intent(context, SMS_wakeup.class).putExtra("jump_loading", true)));
        // A finished download of type 4, which matches no entry in readers, is expected to leave
        // the home on top, like the unfinished one above.
        assertEquals(LocalMainActivity.class, target(host, new Intent(context, SMS_wakeup.class)
                .putExtra("is_download_finish", true).putExtra("notification_contentType", 4)));
    }
}
