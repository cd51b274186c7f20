/*
 * Checks the start when the portal reports a platform upgrade. The login outcome leads to the
 * upgrade dialog and not to normal use, and its offline-reading choice continues unauthenticated
 * in offline mode.
 */
package com.obletec.bplusc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.config.ReaderPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * While the server's platform is upgraded, the start's login outcome goes to the platform-upgrade
 * dialog, whose offline button goes on in offline mode.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformUpgradeTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void upgradeAtStartOffersOfflineOrQuit() throws Exception {
        // Set before the host starts, so the very first login meets the upgrade.
        server.portal.upgrading = true;
        AppHost host = new AppHost(System.out);
        host.start();
        // Swipes through the two intro pages, enters, and waits 2000 ms for the login answer.
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 2000\n");
        String screen = host.screen();
        assertTrue(screen, screen.contains("平台正在升级") && screen.contains("离线阅读") && screen.contains("退出"));

        host.run("tap 离线阅读\n");
        assertEquals(LocalMainActivity.class, host.top().getClass());
        // The offline choice must leave the offline flag set and the user not authenticated.
        assertTrue(ReaderPreferences.isOffline());
        assertFalse(LoginModel.isAuthenticated());
    }
}
