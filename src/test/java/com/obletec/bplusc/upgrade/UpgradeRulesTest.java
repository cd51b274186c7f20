package com.obletec.bplusc.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.help.HelpAbout;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.util.StorageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The upgrade's rules: an optional release does not stop the login; the about page's check says
 * when there is nothing newer, offers an optional release with confirm/cancel ("later" closes the
 * dialog and downloads nothing) and a forced one with upgrade/quit.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeRulesTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void aboutPageChecksForANewerRelease() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n");
        // an optional release does not stop the login; it is kept for the upgrade dialog
        server.portal.newerClient = "1.1";
        host.run("menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        assertTrue(LoginModel.isLoggedIn());
        assertTrue(ReaderPreferences.getUpdateUrl().endsWith("/client/1.1.apk"));
        assertFalse(ReaderPreferences.isUpdateMust());

        server.portal.newerClient = null;
        host.run("tap 设置\nwait 1000\ntap setting_customer_help_about\ntap 检查更新\nwait 2000\n");
        assertEquals(HelpAbout.class, host.top().getClass());
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        server.portal.newerClient = "2.0";
        host.run("tap 检查更新\nwait 2000\n");
        assertEquals(UpgradeDialog.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("全新阅读界面"));
        host.run("tap 取消\n");
        assertEquals(HelpAbout.class, host.top().getClass());
        assertTrue(host.outsideStarts.isEmpty());
        assertFalse(new File(StorageUtils.getExternalStoragePath() + "/com.melderio.client.dsxs/Books/"
                + HttpUtils.hashString(ReaderPreferences.getUpdateUrl()) + ".apk").exists());

        server.portal.forcedUpgrade = true;
        host.run("tap 检查更新\nwait 2000\n");
        assertTrue(host.screen(), host.screen().contains("立即更新") && host.screen().contains("退出"));
    }
}
