package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.reader.ui.ShareWeiboActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The share dialog from the reader's text selection: each row goes where its listener says.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    @Rule
    public PortalRule server = new PortalRule();

    static final String TEXT = "船在子时开出码头，舱里点着一盏昏黄的油灯。";

    /** Selects the page's text and taps 分享 on the tool bar. */
    static void openDialog(AppHost host) throws Exception {
        ReaderPanelTest.touch(host, 160, 235, 1000);
        host.run("tap 分享\n");
    }

    @Test
    public void eachRowGoesWhereItsListenerSays() throws Exception {
        WXAPIFactory.installed = false;
        WXAPIFactory.sent = null;
        AppHost host = new AppHost(System.out);
        BookReader reader = ReaderPanelTest.openBook(host, server);

        openDialog(host);
        String screen = host.screen();
        for (String label : new String[] {"微信好友", "微信朋友圈", "短信推荐", "新浪微博", "人人网", "取消"}) {
            assertTrue(label, screen.contains(label));
        }
        // WeChat is not installed: the entry says so and closes, nothing is sent
        host.run("tap 微信好友\n");
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == reader);
        assertNull(WXAPIFactory.sent);

        // in SMS mode the recommend row opens the SMS composer with the selected text
        openDialog(host);
        host.run("tap 短信推荐\n");
        Intent sms = host.outsideStarts.get(host.outsideStarts.size() - 1);
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("我在读" + TEXT + "，推荐给你！", sms.getStringExtra("sms_body"));

        // Sina opens the weibo share with the text and the platform's name
        openDialog(host);
        host.run("tap 新浪微博\nwait 1000\n");
        assertTrue(host.top() instanceof ShareWeiboActivity);
        assertEquals("2", host.top().getIntent().getStringExtra("WEIBO_LIST_TAG"));
        assertTrue(host.screen().contains("新浪微博"));
        assertTrue(host.screen().contains(TEXT));

        // from the reader's more panel (not SMS mode) the recommend row opens RecommendBook
        host.run("back\nwait 500\ntap reader_page_content\ntap 更多\ntap 分享\ntap 推荐给好友\nwait 1000\n");
        assertTrue(host.top() instanceof com.obletec.bplusc.reader.RecommendBook);
        assertEquals("1010", host.top().getIntent().getStringExtra("CONTENT_ID_TAG"));
    }
}
