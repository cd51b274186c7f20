/*
 * Opens the online book at its first page, seeks with the progress panel's bar, goes back to the
 * start with the reset button, then moves one chapter forward and one back with the panel's
 * chapter buttons.
 */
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
 * The progress panel of the reader: a seek, the return to where the seek began, the next and
 * previous chapter.
 */
@RunWith(RobolectricTestRunner.class)
// pages are cut by the lines real text measuring gives
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderProgressTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void progressSeeksJumpsAndReturns() throws Exception {
        AppHost host = ReaderOpenTest.home();
        BookReader reader = ReaderOpenTest.openOnline(host);
        // A tap in the middle of the screen shows the tools bar, from which 进度 opens the progress
        // panel.
        host.run("tapat 0.5 0.5\ntap 进度\n");
        assertEquals(host.top().getString(R.string.indicator_reset), ((android.widget.TextView) host.find("reset_button")).getText().toString());
        SeekBar seek = (SeekBar) host.find("seek_control_panel_seekbar");
        // A touch at 70% of the bar's width must land on page pages.size() * 70 / 100 with integer
        // division: for 23 pages, 1610 / 100 gives page 16.
        float x = seek.getWidth() * 0.7f;
        float y = seek.getHeight() / 2f;
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        seek.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        host.run("wait 300\n");
        int seeked = ReaderOpenTest.page(reader);
        assertEquals(reader.pages.size() * 70 / 100, seeked);
        assertTrue(seeked > 0);
        // The book was opened at page 0, so returning to where the seek began means page 0.
        host.run("tap 返回原处\n");
        assertEquals(0, ReaderOpenTest.page(reader));

        host.run("tap 下一章\nwait 1000\n");
        assertEquals("100102", reader.chapterId);
        assertTrue(reader.currentPage.getContent().startsWith("雨下了一整夜"));
        // Only that the previous chapter loaded pages is checked here, not which of its pages is
        // shown.
        host.run("tap 上一章\nwait 1000\n");
        assertEquals("100101", reader.chapterId);
        assertFalse(reader.pages.isEmpty());
    }
}
