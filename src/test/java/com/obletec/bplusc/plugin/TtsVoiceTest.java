package com.obletec.bplusc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.download.HttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * From settings' plugin row: the hub's voice screen downloads the female voice from the stand-in,
 * unpacks it under TTS/ and makes it the reading voice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TtsVoiceTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void aDownloadedVoiceBecomesTheReadingVoice() throws Exception {
        PluginHelper.deleteFile("/sdcard/com.melderio.client.dsxs/TTS/female/");
        HttpUtils.deleteConfig("0402");
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\ntap 频道\nwait 500\ntap 设置\nwait 1000\n"
                + "tap plugin_txt\nwait 1000\ntap 语音朗读\nwait 1000\n");
        // a tap before the plugin list has come asks for it, and its answer starts the download
        TTSManagement tts = (TTSManagement) host.top();
        tts.pluginInfoList = null;
        host.run("tap 女声\nwait 5000\nshot target/plugin-tts.png\n");
        assertTrue(PluginHelper.isFemaleTtsInstalled());
        assertEquals(1, ReaderPreferences.getTtsVoiceType());
        assertTrue(host.screen(), host.screen().contains("使用中"));
        // a later list answer (as the login's retry asks for it) starts it no more
        tts.listPresenter.sendRequest();
        host.run("wait 2000\n");
        assertEquals(1, FontPluginTest.unpacks());

        // a long press offers the delete and nothing else (no click follows: the female voice is not used)
        host.run("tap 男声\nwait 5000\n");
        assertEquals(0, ReaderPreferences.getTtsVoiceType());
        FontPluginTest.hold(host, "女声");
        assertTrue(host.screen(), host.screen().contains("确定卸载该插件吗？"));
        host.run("tap cancel_delete\n");
        assertEquals(0, ReaderPreferences.getTtsVoiceType());
        PluginHelper.deleteFile("/sdcard/com.melderio.client.dsxs/TTS/female/");
        PluginHelper.deleteFile("/sdcard/com.melderio.client.dsxs/TTS/male/");
    }
}
