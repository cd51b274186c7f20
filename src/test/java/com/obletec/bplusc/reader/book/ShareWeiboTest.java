package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.ShareWeiboActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The share dialog's Sina row: the weibo share screen learns the account's bound platforms and
 * sends the text to the stand-in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ShareWeiboTest {

    @Rule
    public PortalRule server = new PortalRule();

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
    }
}
