/*
 * Brings a test to the download manager by the user's own route. home() walks past the guide
 * screens. managerFromNotification seeds five newspaper rows, posts the running paper's download
 * notification and fires its content intent. The fields paperFile and running are set by
 * managerFromNotification and read by subclasses afterwards, so it must be called first. The
 * static helpers report what a tap produced: the action sent to the download service, the
 * controller's current entry, and a content id's row count.
 */
package com.obletec.bplusc.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.httpservice.service.DownloadContentService;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationHelper;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationType;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * From the start to the download manager, reached as the user reaches it: the notification of a
 * running newspaper download. Five newspaper rows stand in the download table as downloads leave
 * them: running, paused, waiting, finished with its file, finished with its file gone.
 */
abstract class ManagerBase {

    @Rule
    public PortalRule server = new PortalRule();

    /**
     * The empty file on disk that the 日报 row points to.
     */
    File paperFile;

    /**
     * The 晨报 entry as inserted. Subclasses change and broadcast this same object to move its row.
     */
    DownloadEntry running;

    AppHost home() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        // Two swipes and a tap pass the guide screens; the wait lets the home screen load.
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n");
        return host;
    }

    AppHost managerFromNotification(AppHost host) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only this file is created. The 周报 row's 700401.meb path never exists, which makes it the
        // finished row whose file is gone.
        paperFile = new File(context.getFilesDir(), "700301.meb");
        paperFile.createNewFile();
        DownloadDao dao = new DownloadDao(context);
        running = paper("7001", "晨报", "700105", DownloadState.DOWNLOAD_STARTING, 1048576, null);
        dao.insertDownload(running);
        dao.insertDownload(paper("7002", "晚报", "700203", DownloadState.DOWNLOAD_PAUSE, 262144, null));
        dao.insertDownload(paper("7005", "午报", "700502", DownloadState.DOWNLOAD_WAIT, 0, null));
        dao.insertDownload(paper("7003", "日报", "700301", DownloadState.DOWNLOAD_FINISH, 1572864, paperFile.getPath()));
        dao.insertDownload(paper("7004", "周报", "700401", DownloadState.DOWNLOAD_FINISH, 1048576,
                new File(context.getFilesDir(), "700401.meb").getPath()));
        // the download service's notification of the running paper; the user taps it
        DownloadNotificationHelper.showDownloadFinishNotification(context, running, running.status,
                DownloadNotificationType.NOTIFICATION_DOWNLOAD);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the enum's ordinal, the id this lookup expects the
        // helper to have posted it under.
        Notification shown = shadowOf(nm).getNotification(DownloadNotificationType.NOTIFICATION_DOWNLOAD.ordinal());
        // Sending the content intent stands for the user's tap; settle lets the manager activity
        // start before the host is returned.
        shown.contentIntent.send();
        host.settle();
        return host;
    }

    DownloadEntry paper(String contentId, String name, String issueId, DownloadState state, int done, String path) {
        DownloadEntry e = new DownloadEntry();
        e.name = name;
        e.contentId = contentId;
        e.contentName = name;
        e.contentType = "7";
        e.chapterId = issueId;
        e.status = state.ordinal();
        // Unfinished rows are 2097152 bytes, shown as 2M, with done as progress. For example, 晚报's
        // 262144 is shown as 0.25M/2M. Finished rows take done as their whole size, so 日报's
        // 1572864 shows as 1.5M.
        e.size = state == DownloadState.DOWNLOAD_FINISH ? String.valueOf(done) : "2097152";
        e.downloadSize = done;
        e.path = path;
        // Points each row's download URL at the local PortalRule server, keyed by issue id.
        e.sendUrl = "http://127.0.0.1:" + server.portal.port() + "/download/" + issueId;
        return e;
    }

    /** The action of the request a tap handed to the download service; the service is not run. */
    static DownloadAction sentToService() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Takes the first recorded service start, then clears the list so a later call sees only
        // newer starts.
        Intent intent = app.peekNextStartedService();
        app.clearStartedServices();
        assertEquals(DownloadContentService.class.getName(), intent.getComponent().getClassName());
        return ((NativeRequest) intent.getSerializableExtra("download")).getRequestMsgType();
    }

    /** The entry the download controller was last asked to download. */
    static DownloadEntry controllerEntry() throws Exception {
        // The controller keeps its current entry in a private field, so reflection reads it from
        // the singleton.
        Field f = DownloadContentController.class.getDeclaredField("currentDownloadData");
        f.setAccessible(true);
        return (DownloadEntry) f.get(DownloadContentController.getInstance(RuntimeEnvironment.getApplication()));
    }

    static int rows(String contentId) {
        // Counts stored rows for one content id; 0 means the row was deleted.
        return new DownloadDao(RuntimeEnvironment.getApplication())
                .queryDownloads("content_id = ?", new String[] { contentId }, null, false).size();
    }
}
