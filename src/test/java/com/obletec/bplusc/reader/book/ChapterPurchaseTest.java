package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.melderio.client.dsxs.R;
import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.reader.ChapterProductInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter that must be bought opens its product screen from the reader: its price and choices
 * from the stand-in; buying is refused as unpaid until the test sets the account paid, then the
 * reader shows the chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterPurchaseTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** The reader of a book at a chapter, as a chapter list opens it. */
    static void read(AppHost host, String contentId, String name, String chapterId) throws Exception {
        Intent intent = new Intent(host.top(), BookReader.class);
        intent.putExtra("CONTENT_ID_TAG", contentId);
        intent.putExtra("BOOKNAME_TAG", name);
        intent.putExtra("CHAPTER_ID_TAG", chapterId);
        host.top().startActivity(intent);
        host.run("wait 2000\n");
    }

    /** The confirm buttons of the buy panels shown, in order. */
    static List<View> buyButtons(View view, List<View> found) {
        if (view.getId() == R.id.button && view.getVisibility() == View.VISIBLE) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            buyButtons(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    @Test
    public void aPaidChapterIsBoughtFromTheReader() throws Exception {
        AppHost host = ReaderOpenTest.home();
        read(host, "1005", "茶馆里的侦探", "100501");
        // the free first chapter, then on to the second, sold by chapter
        host.run("swipe left\nwait 2000\n");
        assertTrue(host.top() instanceof ChapterProductInfo);
        String screen = host.screen();
        assertTrue(screen, screen.contains("《茶馆里的侦探》第二章 茶凉了，0.12元"));
        assertTrue(screen, screen.contains("本章及后续共2章，0.27元"));
        assertTrue(screen, screen.contains("预约促销包"));

        // billing answers unpaid: the screen says so and stays
        buyButtons(host.top().getWindow().getDecorView(), new ArrayList<View>()).get(0).performClick();
        host.run("wait 2000\n");
        assertEquals("预订失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof ChapterProductInfo);

        // paid: the order is carried out and the reader shows the chapter
        server.portal.setPaid("13900000001");
        buyButtons(host.top().getWindow().getDecorView(), new ArrayList<View>()).get(0).performClick();
        host.run("wait 2000\n");
        assertTrue(host.screen(), host.screen().contains("操作成功"));
        host.run("tap 确定\nwait 2000\n");
        BookReader reader = (BookReader) host.top();
        assertEquals("第二章 茶凉了", reader.chapterName);
        assertTrue(reader.currentPage.getContent().startsWith("茶凉了，客人还在看窗外"));
    }
}
