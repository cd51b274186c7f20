/*
 * Opens the manager from the notification, then sends the download broadcast twice with the shared
 * running entry. The first send changes only progress; the second marks it finished and moves its
 * row. Finally it taps a finished paper and catches the reader through an activity lifecycle
 * callback.
 */
package com.obletec.bplusc.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.reader.paper.MnPaperReader;
import com.obletec.bplusc.reader.ui.mainscreen.BlockTypesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The download service's broadcasts update a running row and move a finished one to the
 * completed tab; a finished paper opens in the paper reader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ManagerBroadcastTest extends ManagerBase {

    @Test
    public void broadcastsMoveRowsAndAFinishedPaperOpens() throws Exception {
        AppHost host = managerFromNotification(home());
        // The action the manager's receiver answers to, as the screen changes below show.
        Intent broadcast = new Intent("CLIENT_DOWNLOAD_BROADCAST_com.melderio.client.dsxs");
        // 1572864 of 2097152 bytes is shown as 1.5M/2M.
        running.downloadSize = 1572864;
        broadcast.putExtra("downloadData", running);
        host.top().sendBroadcast(broadcast);
        host.settle();
        assertTrue(host.screen(), host.screen().contains("1.5M/2M"));

        // With the finished status, the tab counts move from 3 running and 2 finished to 2 and 3,
        // and the row leaves the running tab.
        running.status = DownloadState.DOWNLOAD_FINISH.ordinal();
        running.downloadSize = 2097152;
        running.path = paperFile.getPath();
        // Sending the same Intent again with the updated entry re-puts the extra under the same
        // key.
        broadcast.putExtra("downloadData", running);
        host.top().sendBroadcast(broadcast);
        host.settle();
        String screen = host.screen();
        assertTrue(screen, screen.contains("正在下载…(2)") && screen.contains("已下载(3)"));
        assertFalse(screen, screen.contains("晨报"));

        host.run("tap download_manage_tab_completed\n");
        assertTrue(host.screen().contains("晨报"));
        List<Activity> opened = new ArrayList<Activity>();
        // The callback records each created activity, so the reader is caught even though it
        // closes again at once.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new BlockTypesTest.Opened(opened));
        // Taps 日报, the finished row whose file exists; 周报's missing file would bring up the
        // download-again dialog instead.
        host.run("tap 日报\n");
        // the reader opens (and closes, as the test's paper file is empty and can't be read)
        assertEquals(MnPaperReader.class, opened.get(0).getClass());
        Intent reader = opened.get(0).getIntent();
        assertTrue(reader.getBooleanExtra("MN_PAPER_FROM_LOCAL_MEB", false));
        assertEquals("7003", reader.getStringExtra("MN_PAPER_MEB_CONTENT_ID"));
        assertEquals("日报", reader.getStringExtra("MN_PAPER_MEB_PAPER_NAME"));
        // The reader is handed the row's stored path, the same file managerFromNotification
        // created.
        assertEquals(paperFile.getPath(), reader.getStringExtra("MN_PAPER_MEB_PATH"));
    }
}
