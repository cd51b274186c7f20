package com.obletec.bplusc.gexin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.database.DatabaseManager;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.web.CommonWebPage;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Push messages: the push token is reported at start (saveAOIToken); the stored messages show on
 * the channel panel's 消息 page, and a tap opens the message's page and reports the click.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushMessagesTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** A message as the push service's receiver leaves it in the gexinpush table. */
    private void store(String id, String title, String picType, String picUrl) {
        ContentValues v = new ContentValues();
        v.put("id", id);
        v.put("title", title);
        v.put("msg", title + "的内容");
        v.put("recommendType", "2");
        v.put("contentType", "1");
        v.put("contentId", "1004");
        v.put("url", "http://127.0.0.1:" + server.portal.port() + "/books/ues/content?contentId=1004");
        v.put("picType", picType);
        v.put("picUrl", picUrl);
        v.put("date", String.valueOf(System.currentTimeMillis()));
        DatabaseManager.sharedDatabase.insert("gexinpush", null, v);
    }

    @Test
    public void theTokenIsReportedAndAStoredMessageOpensItsPage() throws Exception {
        // the push service's client id, as its SDK keeps it
        RuntimeEnvironment.getApplication().getSharedPreferences("CMReader", Context.MODE_PRIVATE).edit()
                .putString("gexin_cid", "cid-4711").commit();
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n");
        String userId = LoginModel.getInstance(host.top()).getUserId();
        // the report runs on a thread of its own, which waits for the answer
        for (int i = 0; i < 25 && server.portal.userActions(userId).isEmpty(); i++) {
            host.run("wait 200\n");
        }
        assertEquals(Arrays.asList("saveAOIToken cid-4711"), server.portal.userActions(userId));

        store("803", "今日推送", "2", "http://127.0.0.1:" + server.portal.port() + "/covers/1004.png");
        store("804", "一条文字消息", "", null);
        host.run("tap 频道\nwait 500\ntap 消息\nwait 1000\nshot target/push-messages.png\n");
        assertEquals(GexinActivity.class, host.top().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains("今日推送") && screen.contains("一条文字消息的内容"));

        host.run("tap 今日推送\nwait 1000\n");
        assertEquals(CommonWebPage.class, host.top().getClass());
        assertEquals("http://127.0.0.1:" + server.portal.port() + "/books/ues/content?contentId=1004",
                host.top().getIntent().getStringExtra("URL"));
        assertEquals(Arrays.asList("803"), server.portal.recommendClicks(userId));
        // the message is read now: only the other one is left unread
        assertEquals("804", MessageDao.getInstance(host.top()).query("is_read", "date").get(0).messageId);
        assertEquals(1, MessageDao.getInstance(host.top()).query("is_read", "date").size());
        host.run("back\nback\n");
    }
}
