package com.obletec.bplusc.login;

import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A request answered with the session-timeout code logs in again (ErrorDialogHelper) and is sent
 * once more: the home reopened after the server ended the session still shows its page.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTimeoutTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void sessionTimeoutLogsInAgainAndResends() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 2000\nback\n");
        server.portal.expireSessions();
        host.run("start\nwait 2000\n");
        String screen = host.screen();
        assertTrue(screen, screen.contains("精品推荐") && screen.contains("茶馆里的侦探"));
        assertTrue(LoginModel.isAuthenticated());
    }
}
