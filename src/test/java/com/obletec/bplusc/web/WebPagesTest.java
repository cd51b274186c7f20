package com.obletec.bplusc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.reader.ChapterListTest;
import com.obletec.bplusc.reader.paper.MnPaperReader;
import com.melderio.client.dsxs.host.PortalRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * In-app web pages from where the app opens them: the channel panel's app recommendation page
 * (its package links go to the system) and the newspaper reader's share page. The personal
 * centre (PersonalCentreTest), the weibo binding page (NoteShareContinueTest) and the notification's
 * page (RecommendBannerTest) are tested with their screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebPagesTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void theAppRecommendationAndTheNewspaperSharePagesOpenTheirAddresses() throws Exception {
        AppHost host = ChapterListTest.home(false);
        host.run("tap 频道\nwait 500\nshot target/channel-panel.png\ntap 应用推荐\nwait 1000\n");
        assertEquals(AppRecommendWebPage.class, host.top().getClass());
        assertEquals("http://wap.bookstore.example/rbc/t/ts_appdownload.jsp?vt=3&cm=" + HttpUtils.getDeviceId(),
                shadowOf(host.webView()).getLastLoadedUrl());

        // the page's links: a package goes to the system, a page stays in the view
        WebViewClient client = shadowOf(host.webView()).getWebViewClient();
        String apk = "http://127.0.0.1:" + server.portal.port() + "/client/9.9.apk";
        assertTrue(client.shouldOverrideUrlLoading(host.webView(), apk));
        host.settle();
        Intent outside = host.outsideStarts.get(host.outsideStarts.size() - 1);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(apk, outside.getDataString());
        assertFalse(client.shouldOverrideUrlLoading(host.webView(), "http://127.0.0.1:" + server.portal.port() + "/apps.html"));
        host.run("back\n");
        assertTrue(host.top() instanceof LocalMainActivity);

        // the newspaper reader's share button: the share page of the issue on the server
        host.run("menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        ChapterListTest.open(host, "1040", "6", "城市晨报");
        host.run("tap 12月15日 第一期\nwait 1000\ntap 分享\nwait 1000\n");
        assertEquals(ShareWebPage.class, host.top().getClass());
        String shared = shadowOf(host.webView()).getLastLoadedUrl();
        assertTrue(shared, shared.startsWith("http://127.0.0.1:" + server.portal.port() + "/books/portalapi/rbc/p/content.jsp?")
                && shared.contains("&bid=1040&") && shared.endsWith("&cid=104001"));
        host.run("back\n");
        assertEquals(MnPaperReader.class, host.top().getClass());
    }
}
