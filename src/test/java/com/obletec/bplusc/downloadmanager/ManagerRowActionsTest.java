package com.obletec.bplusc.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.service.DownloadContentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A row's button and menu in the download manager: a paused paper starts again through the
 * download controller, a running one is paused and a waiting one deleted in the download service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ManagerRowActionsTest extends ManagerBase {

    @Test
    public void resumePauseAndDeleteGoWhereTheCodeSendsThem() throws Exception {
        AppHost host = managerFromNotification(home());
        host.find("开始").performClick();
        assertEquals("7002", controllerEntry().contentId);
        assertEquals("700203", controllerEntry().chapterId);
        shadowOf(Looper.getMainLooper()).idle();

        host.find("暂停").performClick();
        assertEquals(DownloadAction.DOWNLOAD_PAUSE, sentToService());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(host.screen().contains("暂停"));

        // the waiting paper's task is dropped in the download service (started by this alone)
        host.run("longtap 午报\ntap 删除\n");
        assertNotNull(host.service(DownloadContentService.class));
        assertEquals(0, rows("7005"));
        String screen = host.screen();
        assertTrue(screen, screen.contains("正在下载…(2)") && !screen.contains("午报"));
    }
}
