package com.obletec.bplusc.reader.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.SeekBar;

import com.melderio.client.dsxs.R;
import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Pages of an online book turn by taps at the sides and by swipes in each page-turn mode; the last
 * page of a chapter turns to the next chapter.
 */
@RunWith(RobolectricTestRunner.class)
// pages are cut by the lines real text measuring gives
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageTurnTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void pagesTurnInEachMode() throws Exception {
        AppHost host = ReaderOpenTest.home();
        BookReader reader = ReaderOpenTest.openOnline(host);
        // smooth, simulate (the page-flip engine), translate, none
        for (int mode = 0; mode < 4; mode++) {
            reader.flipMode = mode;
            reader.typesetPages();
            int at = ReaderOpenTest.page(reader);
            String text = reader.currentPage.getContent();
            host.run("tapat 0.85 0.5\nwait 800\n");
            assertEquals("mode " + mode, at + 1, ReaderOpenTest.page(reader));
            host.run("swipe right\nwait 800\n");
            assertEquals("mode " + mode, at, ReaderOpenTest.page(reader));
            assertEquals(text, reader.currentPage.getContent());
            host.run("swipe left\nwait 800\ntapat 0.15 0.5\nwait 800\n");
            assertEquals("mode " + mode, at, ReaderOpenTest.page(reader));
        }
        // the last page of the chapter turns to the next chapter's first
        while (reader.chapterId.equals("100101")) {
            host.run("tapat 0.85 0.5\nwait 800\n");
        }
        assertEquals("100102", reader.chapterId);
        assertEquals(0, ReaderOpenTest.page(reader));
        assertTrue(reader.currentPage.getContent().startsWith("雨下了一整夜"));
    }

}
