/*
 * Opens settings from the home without signing in and checks that each row's label is on screen.
 * It then checks that the WLAN toggle, the screen-off timeout and the web cache row take effect as
 * soon as they are tapped. A broadcast for the storage card going busy is also told as a toast on
 * this screen.
 */
package com.obletec.bplusc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen from the home's channel panel: its rows name what they set; a toggle, the
 * screen-off timeout and the web cache row act at once.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void rowsShowWhatTheySetAndAct() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\ntap 设置\nwait 1000\n");
        assertEquals(SettingCustomer.class, host.top().getClass());
        String screen = host.screen();
        // The leading ": " in the match requires the label to start a view's text in the screen
        // dump, whose lines read as name, colon, text.
        for (String label : new String[] { "WLAN优先", "离线下载", "存储位置", "连续播放", "最近收听提示",
                "屏幕关闭时间", "下载音质", "亮度", "恢复默认设置", "帮助", "关于" }) {
            assertTrue(label + "\n" + screen, screen.contains(": " + label));
        }

        assertFalse(ReaderPreferences.isWlanFirst());
        host.run("tap setting_wlan_first_on\n");
        assertTrue(ReaderPreferences.isWlanFirst());

        host.run("tap screen_off_timeout_tip\ntap 2分钟\n");
        assertEquals(120000, ReaderPreferences.getScreenOffTimeout());
        // The chosen two minutes is written both to the app's preferences and to the system's own
        // timeout setting.
        assertEquals(120000, Settings.System.getInt(host.top().getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT));

        host.run("tap clear_webview_cache_layout\n");
        assertEquals("没有可清除的缓存", ShadowToast.getTextOfLatestToast());

        // a card that turns busy is told on the settings screen
        host.top().sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_MEDIA_SHARED,
                android.net.Uri.parse("file:///sdcard")));
        // The wait lets the broadcast reach its receiver before the toast is read.
        host.run("wait 500\n");
        assertEquals("存储卡忙，存储位置为手机", ShadowToast.getTextOfLatestToast());
    }
}
