package com.obletec.bplusc.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Help and about from the settings screen: the help topics, a topic's page with its text, the
 * about page's version, and its update check failing without a network, then retried.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void helpTopicsAndAboutsRetriedCheck() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\ntap 设置\nwait 1000\n");
        host.run("tap setting_customer_helppage\n");
        assertEquals(HelpMainPage.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("secondary_title_text: 帮助"));
        host.run("tap 资费说明\n");
        assertEquals(HelpPage.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("secondary_title_text: 资费说明")
                && host.screen().contains("按章计费"));
        host.run("back\nback\ntap setting_customer_help_about\nprint\n");
        assertEquals(HelpAbout.class, host.top().getClass());

        host.run("back\nback\nmenu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        host.run("tap 设置\nwait 1000\ntap setting_customer_help_about\n");
        server.portal.expireSessions();
        // the session's end (7071) signs in again and sends the check once more
        ShadowToast.reset();
        host.run("tap 检查更新\nwait 3000\n");
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
