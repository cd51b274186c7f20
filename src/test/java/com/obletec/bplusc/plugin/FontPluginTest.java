package com.obletec.bplusc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.download.HttpUtils;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    @Test
    public void aFontIsDownloadedUnzippedAndUsed() throws Exception {
        PluginHelper.deleteFile("/sdcard/com.melderio.client.dsxs/Fonts/kai0302/");
        HttpUtils.deleteConfig("0302");
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\ntap 频道\nwait 500\ntap 设置\nwait 1000\n"
                + "tap plugin_txt\nwait 1000\nshot target/plugin-hub.png\ntap 字体管理\nwait 1000\n");
        host.run("tap 楷体\nwait 5000\nprint\nshot target/plugin-font.png\n");
        assertTrue(new File("/sdcard/com.melderio.client.dsxs/Fonts/kai0302/kai0302.ttf").length() > 10000);
        host.run("tap 楷体\nwait 300\n");
        assertEquals("汉仪楷体K Regular", ReaderPreferences.getDefaultFont());
        assertTrue(host.screen(), host.screen().contains("使用中"));
    }
}
