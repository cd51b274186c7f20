package com.obletec.bplusc.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.database.model.DownloadEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A finished paper whose file is gone: the manager offers to download it again; "cancel" keeps
 * the row, "download" needs a login and then hands the paper to the download controller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ManagerRedownloadTest extends ManagerBase {

    @Test
    public void aPaperWhoseFileIsGoneCanBeDownloadedAgain() throws Exception {
        AppHost host = managerFromNotification(home());
        host.run("tap download_manage_tab_completed\ntap 周报\n");
        assertTrue(host.screen().contains("文件已丢失，是否重新下载？"));
        host.run("tap 取消\ntap 周报\ntap 下载\n");
        assertEquals("该内容暂不能下载", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows("7004"));

        host.run("back\nmenu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        managerFromNotification(host);
        host.run("tap download_manage_tab_completed\ntap 周报\ntap 下载\n");
        DownloadEntry again = controllerEntry();
        assertEquals("7004", again.contentId);
        assertEquals("700401", again.chapterId);
    }
}
