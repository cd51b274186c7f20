package com.obletec.bplusc.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The self-upgrade: the login's answer offers a newer client that must be installed; the dialog
 * shows its notes, "upgrade" downloads the package from the stand-in and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** From the start to the home, then the account login while the stand-in offers 1.1 as a must. */
    static AppHost loginWithForcedOffer(PortalRule server) throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n");
        server.portal.newerClient = "1.1";
        server.portal.forcedUpgrade = true;
        host.run("menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        assertEquals(UpgradeDialog.class, host.top().getClass());
        return host;
    }

    @Test
    public void loginOffersUpgradeWhichDownloadsAndInstalls() throws Exception {
        AppHost host = loginWithForcedOffer(server);
        assertTrue(host.screen(), host.screen().contains("书架整理更方便"));

        host.run("tap 立即更新\nwait 3000\nprint\n");
        Intent installer = host.outsideStarts.get(host.outsideStarts.size() - 1);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(installer.getData().getPath());
        assertEquals(320 * 1024, apk.length());
    }
}
