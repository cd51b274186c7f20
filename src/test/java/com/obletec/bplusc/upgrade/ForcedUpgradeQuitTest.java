/*
 * Reuses UpgradeTest's login with a forced offer, which leaves the upgrade dialog on top with no
 * one signed in, then taps quit on that dialog.
 */
package com.obletec.bplusc.upgrade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.login.LoginModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A release that must be installed stops the login, and the dialog's quit leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpgradeQuitTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void forcedReleaseStopsTheLoginAndItsQuitLeavesTheApp() throws Exception {
        AppHost host = UpgradeTest.loginWithForcedOffer(server);
        assertFalse(LoginModel.isLoggedIn());
        host.run("tap 退出\n");
        // No activity remains on top, so the app has left.
        assertNull(host.top());
        // Quitting started nothing outside the app, such as an installer.
        assertTrue(host.outsideStarts.isEmpty());
    }
}
