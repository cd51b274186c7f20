package com.obletec.bplusc.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.web.CommonWebPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The shelf's recommend banner: a signed-in user's shelf refresh shows the server's shelf
 * adverts; a tap goes through SMS_wakeup to the advert's page and is reported; the close button
 * takes the advert off.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendBannerTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void refreshShowsTheAdvertAndATapOpensItsPage() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n"
                + "menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n"
                + "tap 书架\nwait 1000\nswipe down\nwait 3000\n");
        String screen = host.screen();
        // the first shelf advert (recommendType 1) by priority; the other type's is not asked for
        assertTrue(screen, screen.contains("新书推荐：海边的灯塔") && screen.contains("守塔人的女儿"));
        assertFalse(screen, screen.contains("今日推送"));

        host.run("tap 新书推荐：海边的灯塔\n");
        // SMS_wakeup handed the advert's URL on to the web page and closed
        assertEquals(CommonWebPage.class, host.top().getClass());
        assertEquals("http://127.0.0.1:" + server.portal.port() + "/books/ues/content?contentId=1002",
                host.top().getIntent().getStringExtra("URL"));
        String userId = LoginModel.getInstance(host.top()).getUserId();
        assertEquals(Arrays.asList("801"), server.portal.recommendClicks(userId));

        // back on the shelf the advert shows again until its close button takes it off
        host.run("back\n");
        assertTrue(host.screen(), host.screen().contains("新书推荐：海边的灯塔"));
        host.run("tap recommend_title_close\n");
        assertFalse(host.screen(), host.screen().contains("新书推荐"));
    }
}
