package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.reader.ChapterProductInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The product screen from the listening player's chapter request and for a book in fascicles,
 * whose fascicle list button opens the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductEntriesTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void aListeningChapterAndAFascicleBookOpenTheirProducts() throws Exception {
        AppHost host = ReaderOpenTest.home();
        // the player's chapter request (no screen joins the player yet): its 2016 answer opens the
        // product screen, when it is not on top already
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = host.top().getComponentName();
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) host.top()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
        com.obletec.bplusc.reader.listeningbook.ListeningBookManager.getInstance().initialize(host.top());
        com.obletec.bplusc.presenter.chapter.ContentInfo content = new com.obletec.bplusc.presenter.chapter.ContentInfo();
        content.setCategory("1008");
        content.setBookName("棋局");
        com.obletec.bplusc.reader.listeningbook.ListeningBookManager.getInstance().playContent(content, "100801");
        host.run("wait 2000\n");
        assertTrue(host.screen(), host.top() instanceof ChapterProductInfo);
        assertTrue(host.screen(), host.screen().contains("《棋局》第一集 开局，0.20元") && host.screen().contains("本章及后续共2章，0.40元"));
        host.run("back\n");

        // a book in fascicles, as a download answered 2016 opens it: its first fascicle and the list
        android.content.Intent intent = new android.content.Intent(host.top(), ChapterProductInfo.class);
        intent.putExtra("CONTENT_ID_TAG", "1009");
        intent.putExtra("CONTENT_TYPE_TAG", "1");
        intent.putExtra("BOOKNAME_TAG", "大河三部曲");
        host.top().startActivity(intent);
        host.run("wait 2000\n");
        assertTrue(host.screen(), host.screen().contains("《大河三部曲》第一部 源头，2元/本") && host.screen().contains("订购本分册"));
        host.run("tap 分册列表\nwait 2000\n");
        assertEquals("com.obletec.bplusc.reader.FascicleList", host.top().getClass().getName());
        assertEquals("1009", host.top().getIntent().getStringExtra("CONTENT_ID_TAG"));
        assertTrue(host.top().getIntent().getBooleanExtra("FROM_CHAPTER_PRODUCT_TAG", false));
    }
}
