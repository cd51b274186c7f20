/*
 * Drives the app with a scripted host from the intro screens to a signed-in settings screen. It
 * then changes each setting by tapping its view and reads the stored preference back after each
 * step. The PortalRule's portal is the server the host talks to, so the listening quality is also
 * checked on the server's side for the account. Order matters: restore defaults runs last, so each
 * of its assertions sees a value the earlier steps had changed away from the default.
 */
package com.obletec.bplusc.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings' rules for a signed-in user: each toggle writes its preference at once, the store
 * position switches, the listening quality is kept by the server before it is stored, the
 * brightness dialog saves or (cancelled) leaves the stored value, and restore defaults resets each.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    /**
     * Rule-managed server; its portal keeps per-account state that the quality checks read back.
     */
    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void eachSettingIsWrittenAndRestoreDefaultsResetsIt() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        // Swipes past the intro pages, enters the home, signs in with the test account, then opens
        // settings; every later step assumes this signed-in settings screen.
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n"
                + "menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n"
                + "tap 设置\nwait 1000\n");

        // Each tap names the view of one toggle's new state, and the preference changes with no
        // save step in between.
        host.run("tap setting_wlan_first_on\ntap offline_download_off\ntap continueplay_on\n"
                + "tap listeningbook_recently_status_off\n");
        assertTrue(ReaderPreferences.isWlanFirst());
        assertFalse(ReaderPreferences.isOfflineDownloadSetting());
        assertTrue(ReaderPreferences.isListeningBookContinuePlay());
        assertFalse(ReaderPreferences.isRecentlyDialogSetting());

        host.run("tap phoneMode\n");
        assertEquals("phone", ReaderPreferences.getStorePosition());
        assertEquals("存储到手机", ShadowToast.getTextOfLatestToast());

        host.run("tap screen_off_timeout_tip\ntap 15秒\n");
        assertEquals(15000, ReaderPreferences.getScreenOffTimeout());

        // The wait gives the server call time to finish before the local value and the server's
        // record are compared.
        host.run("tap listen_book_download_quility_tip\ntap 高品质音质\nwait 1000\n");
        assertEquals(128, ReaderPreferences.getListenbookDownloadQuality());
        assertTrue(host.screen(), host.screen().contains("setting_quilityresult: 高品质音质"));
        // The server keeps the rate as text for the account number, so "128" shows the choice
        // reached the server and was not only stored locally.
        assertEquals("128", server.portal.downloadCodeRate("13900000001"));

        // Setting progress to 200 previews 206, and 206/255 is about 0.808 as the window
        // brightness.
        host.run("tap screen_light_Setting\n");
        ((SeekBar) host.find("readermodeseekbar")).setProgress(200);
        // the preview is the value to be kept (206), as the reader later applies it
        assertEquals(206 / 255f, host.top().getWindow().getAttributes().screenBrightness, 0.001f);
        host.run("tap 确定\n");
        assertEquals(206, ReaderPreferences.getNightSetting());
        host.run("tap screen_light_Setting\n");
        SeekBar bar = (SeekBar) host.find("readermodeseekbar");
        bar.setProgress(50);
        // Cancel after moving the bar to 50 must keep the saved 206.
        host.run("tap 取消\n");
        assertEquals(206, ReaderPreferences.getNightSetting());
        // the bar is back at the saved 206 (its position rounds to 199)
        assertEquals(199, bar.getProgress());

        host.run("tap default_Setting\ntap 确定\nwait 1000\n");
        assertFalse(ReaderPreferences.isWlanFirst());
        assertTrue(ReaderPreferences.isOfflineDownloadSetting());
        assertFalse(ReaderPreferences.isListeningBookContinuePlay());
        assertEquals("sdcard", ReaderPreferences.getStorePosition());
        assertEquals(60000, ReaderPreferences.getScreenOffTimeout());
        assertEquals(ReaderPreferences.getDefaultNightSetting(), ReaderPreferences.getNightSetting());
        assertFalse(ReaderPreferences.isSettingReaderMode());
        assertEquals(32, ReaderPreferences.getListenbookDownloadQuality());
        assertEquals("32", server.portal.downloadCodeRate("13900000001"));
        assertEquals("已恢复默认设置", ShadowToast.getTextOfLatestToast());
    }
}
