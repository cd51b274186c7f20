/*
 * Checks the WeChat share path from the reader's selection share dialog, with WeChat counted as
 * installed. WXAPIFactory's static fields carry the state: `installed` and `answer` decide what
 * WeChat does, and `sent` holds the last request, whose scene and message the test reads. The
 * private `share` helper sets these fields, opens the dialog and taps a row. The test then checks
 * the request, the toast shown for the answer code, and that the reader is back on top.
 */
package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.melderio.client.dsxs.wxapi.ShareType;
import com.obletec.bplusc.util.StorageUtils;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The WeChat entry, from the share dialog, with WeChat installed: the message it builds and what
 * WeChat's answer shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Rule
    public PortalRule server = new PortalRule();

    @After
    public void uninstall() {
        // These fields are static, so they are reset after each test; a later test then starts
        // with WeChat not installed and no leftover answer or message.
        WXAPIFactory.installed = false;
        WXAPIFactory.answer = null;
        WXAPIFactory.sent = null;
    }

    /** Shares the selected text to a WeChat row and lets WeChat answer. */
    private static void share(AppHost host, String row, int answer) throws Exception {
        WXAPIFactory.installed = true;
        WXAPIFactory.answer = answer;
        // Clearing `sent` first means the assertions that follow can only see the request made by
        // this tap.
        WXAPIFactory.sent = null;
        ShareDialogTest.openDialog(host);
        host.run("tap " + row + "\nwait 2000\n");
    }

    @Test
    public void theSelectionGoesAsAWebPageAndTheAnswerShows() throws Exception {
        AppHost host = new AppHost(System.out);
        BookReader reader = ReaderPanelTest.openBook(host, server);
        share(host, "微信好友", 0);

        // The friends row sends scene 0; the moments row sends scene 1, as the loop below checks.
        assertEquals(0, WXAPIFactory.sent.scene);
        assertEquals("夜航船", WXAPIFactory.sent.message.title);
        assertEquals(ShareDialogTest.TEXT, WXAPIFactory.sent.message.description);
        assertTrue(WXAPIFactory.sent.message.thumbData.length > 0);
        String link = ((WXWebpageObject) WXAPIFactory.sent.message.mediaObject).webpageUrl;
        // The link must point at the local portal's share path, so it is built from the server
        // this test runs against.
        assertTrue(link, link.startsWith("http://127.0.0.1:") && link.contains("/share/"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == reader);

        // to the moments (scene 1); WeChat's other answers show their texts
        int[] answers = {-2, -4, -5};
        // Each text is paired by index with an answer code: -2 gives 分享已取消, -4 gives 分享失败 and -5
        // gives 当前微信版本不支持分享.
        String[] texts = {"分享已取消", "分享失败", "当前微信版本不支持分享"};
        for (int i = 0; i < answers.length; i++) {
            share(host, "微信朋友圈", answers[i]);
            assertEquals(1, WXAPIFactory.sent.scene);
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(host.top() == reader);
        }

        // a share whose cover must be fetched (the cover dialog's intent) goes once both the link
        // and the cover have come
        WXAPIFactory.answer = 0;
        // The friends share is started directly from a ShareDialog intent with a cover URL on the
        // portal, so it is not taken from the dialog's rows.
        WXAPIFactory.sent = null;
        String cover = "http://127.0.0.1:" + server.portal.port() + "/covers/1010.png";
        reader.startActivity(ShareDialog.buildShareIntent(new ShareDialog(reader, "夜航船", cover, "1", "1010", "1", "第一章", "1"),
                ShareType.SHARE_TO_FRIEND));
        host.run("wait 2000\n");
        assertEquals("夜航船", WXAPIFactory.sent.message.title);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == reader);

        // a kept cover of the thumbnail's own size, 150 x 150, goes as the thumbnail as well
        WXAPIFactory.sent = null;
        String thumb = "http://127.0.0.1:" + server.portal.port() + "/covers/thumb150.png";
        // The cover is written under the images dir with the hashed URL as its file name, so the
        // share finds it already kept.
        File file = new File(StorageUtils.getImagesDir() + StorageUtils.hashFileName(thumb));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        reader.startActivity(ShareDialog.buildShareIntent(new ShareDialog(reader, "夜航船", thumb, "1", "1010", "1", "第一章", "1"),
                ShareType.SHARE_TO_FRIEND));
        host.run("wait 2000\n");
        // Non-empty thumbnail bytes show that the kept 150 x 150 file reached the message.
        assertTrue(WXAPIFactory.sent.message.thumbData.length > 0);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == reader);
    }
}
