package com.obletec.bplusc.reader.mag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.melderio.client.dsxs.R;
import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The magazine reader's rules: the page order at the sides and the start, which page an
 * article opens on when the issue was left elsewhere, and the menu's day/night toggle.
 */
@RunWith(RobolectricTestRunner.class)
public class MagazineRulesTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** A finger taps the page at x. */
    static void tapAt(AppHost host, float x) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        host.top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 235, 0));
        host.top().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 235, 0));
        host.run("wait 1500\n");
    }

    @Test
    public void pageOrderAndTheKeptPlace() throws Exception {
        AppHost host = MagazineReaderTest.home();
        MagazineReader reader = MagazineReaderTest.openFromList(host, "卷首语 秋天来了");
        // before the first page there is none: it stays, and says so
        tapAt(host, 20);
        assertEquals(reader.getString(R.string.mag_first_page), ShadowToast.getTextOfLatestToast());
        assertEquals(0, reader.currentPage);
        // the right side turns forward, across the article's end; the left side back
        tapAt(host, 300);
        tapAt(host, 300);
        assertEquals("103002", reader.chapterId);
        assertEquals(0, reader.currentPage);
        tapAt(host, 20);
        assertEquals("103001", reader.chapterId);
        assertEquals(1, reader.currentPage);
        tapAt(host, 300);
        tapAt(host, 300);
        assertEquals(1, reader.currentPage);
        host.run("back\n");

        // left at the second article's second page: another article asked for opens on its first page,
        // the article left opens where it was left
        reader = MagazineReaderTest.openFromList(host, "卷首语 秋天来了");
        assertEquals("103001", reader.chapterId);
        assertEquals(0, reader.currentPage);
        host.run("swipe left\nwait 1000\nswipe left\nwait 1500\nswipe left\nwait 1000\nback\n");
        reader = MagazineReaderTest.openFromList(host, "专题 一座山的四季");
        assertEquals("103002", reader.chapterId);
        assertEquals(1, reader.currentPage);
        assertTrue(host.screen().contains("夏天，雨水把山洗得发亮"));

        // the menu bar's 夜间 turns night on, and again off
        tapAt(host, 160);
        host.run("tap 夜间\n");
        assertTrue(ReaderPreferences.isNightTheme());
        tapAt(host, 160);
        host.run("tap 夜间\n");
        assertFalse(ReaderPreferences.isNightTheme());
    }
}
