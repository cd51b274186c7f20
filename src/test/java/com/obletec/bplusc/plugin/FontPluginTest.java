package com.obletec.bplusc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.download.HttpUtils;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * From settings' plugin row: the hub's font screen downloads the 楷体 font from the stand-in, unzips
 * it under Fonts/, and its 使用 makes it the reading font.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontPluginTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** A finger holds the named row past the long-press time and lifts, as on a device. */
    static void hold(AppHost host, String key) {
        View row = host.find(key);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        host.top().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        host.waitFor(1000);
        host.top().dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    /** How many plugin downloads have been handed over for unpacking. */
    static int unpacks() {
        int n = 0;
        for (Intent sent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            n += "PLUGIN_UNZIP_ACTION_com.melderio.client.dsxs".equals(sent.getAction()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aFontIsDownloadedUnzippedAndUsed() throws Exception {
        PluginHelper.deleteFile("/sdcard/com.melderio.client.dsxs/Fonts/kai0302/");
        HttpUtils.deleteConfig("0302");
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\ntap 频道\nwait 500\ntap 设置\nwait 1000\n"
                + "tap plugin_txt\nwait 1000\nshot target/plugin-hub.png\ntap 字体管理\nwait 1000\n");
        // a tap before the plugin list has come asks for it, and its answer starts the download
        FontManagement fonts = (FontManagement) host.top();
        fonts.pluginInfoList = null;
        host.run("tap 楷体\nwait 5000\nprint\nshot target/plugin-font.png\n");
        assertTrue(new File("/sdcard/com.melderio.client.dsxs/Fonts/kai0302/kai0302.ttf").length() > 10000);
        // a later list answer (as the login's retry asks for it) starts it no more
        fonts.requester.sendRequest();
        host.run("wait 2000\n");
        assertEquals(1, unpacks());
        // a long press offers the delete and nothing else (no click follows: the font is not used)
        hold(host, "楷体");
        assertTrue(host.screen(), host.screen().contains("确定卸载该插件吗？"));
        host.run("tap cancel_delete\n");
        assertFalse(host.screen(), host.screen().contains("使用中"));
        host.run("tap 楷体\nwait 300\n");
        assertEquals("汉仪楷体K Regular", ReaderPreferences.getDefaultFont());
        assertTrue(host.screen(), host.screen().contains("使用中"));
    }
}
