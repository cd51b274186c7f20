package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.ShareWeiboActivity;
import com.obletec.bplusc.web.BSView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The share dialog's Sina row: the weibo share screen learns the account's bound platforms and
 * sends the text to the stand-in, or, for a platform not bound, hands it to the binding page.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ShareWeiboTest {

    @Rule
    public PortalRule server = new PortalRule();

    static final String TEXT150 = new String(new char[150]).replace('\0', '字');

    @Test
    public void boundPlatformsAreKeptAndTheTextIsShared() throws Exception {
        AppHost host = new AppHost(System.out);
        BookReader reader = ReaderPanelTest.openBook(host, server);
        ShareDialogTest.openDialog(host);
        host.run("tap 新浪微博\nwait 1500\nshot target/share-weibo.png\n");
        ShareWeiboActivity share = (ShareWeiboActivity) host.top();
        // the account's bound platforms (Sina and Renren) from getUserInfo
        assertEquals("2;5", ReaderPreferences.getPrefs().getString("bind_weibo_list", null));
        assertTrue(ReaderPreferences.getPrefs().getBoolean("is_bind_sina_wibo", false));

        host.run("tap 确定\nwait 1500\n");
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing() && host.top() == reader);
        Map<String, String> sent = server.portal.shares("100001").get(0);
        assertEquals(ShareDialogTest.TEXT, sent.get("content"));
        assertEquals("2", sent.get("weiboList"));
        assertEquals("1010", sent.get("contentId"));

        // an account with no platform bound: the share gets 9006, and the bind prompt's 确定 hands
        // the text as it was sent (cut to 100) to the binding page
        host.start(com.obletec.bplusc.layout.WLanLogin.class.getName());
        host.run("type 账号 13900000009\ntype 密码 reader09\ntap 登录\nwait 2000\n");
        ShareDialogTest.openDialog(host);
        host.run("tap 新浪微博\nwait 1500\n");
        ((android.widget.EditText) host.find(ShareDialogTest.TEXT)).setText(TEXT150);
        host.run("tap 确定\nwait 1500\nshot target/share-bind.png\ntap 确定\nwait 500\n");
        assertTrue(host.top() instanceof BSView);
        assertEquals(TEXT150.substring(0, 100), host.top().getIntent().getStringExtra("CONTENT_TAG"));
    }
}
