package com.obletec.bplusc.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The download manager, opened from a running newspaper's notification: the running and paused
 * papers with their progress under one tab, the finished ones under the other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class DownloadManagerTest extends ManagerBase {

    @Test
    public void notificationOpensTheManagerWithBothTabs() throws Exception {
        AppHost host = managerFromNotification(home());
        assertEquals(DMActivity.class, host.top().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains("navigator_title: 下载管理"));
        assertTrue(screen, screen.contains("download_manage_tab_start: 正在下载…(3)"));
        assertTrue(screen, screen.contains("download_manage_tab_completed: 已下载(2)"));
        assertTrue(screen, screen.contains("晨报") && screen.contains("1M/2M") && screen.contains("暂停"));
        assertTrue(screen, screen.contains("晚报") && screen.contains("0.25M/2M") && screen.contains("开始"));
        assertTrue(screen, screen.contains("午报") && screen.contains("0M/2M") && screen.contains("等待"));
        // the preset listening book is no download of this screen
        assertFalse(screen, screen.contains("静夜"));

        host.run("tap download_manage_tab_completed\n");
        screen = host.screen();
        assertTrue(screen, screen.contains("日报") && screen.contains("1.5M"));
        assertTrue(screen, screen.contains("周报") && !screen.contains("晨报"));

        host.run("tap download_manage_title_button\n");
        assertFalse(host.top() instanceof DMActivity);
    }
}
