package com.obletec.bplusc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.melderio.client.dsxs.R;
import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.httpservice.download.HttpUtils;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * From settings' plugin row: the hub's video add-on opens its PluginInfo screen, which downloads
 * it from the stand-in and unpacks it under Plugins/; the screen's delete button and its dialog
 * remove it again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginInfoTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void anAddOnIsDownloadedInstalledAndDeleted() throws Exception {
        File dir = new File("/data/data/com.melderio.client.dsxs/Plugins/video/");
        PluginHelper.deleteFile(dir.getPath());
        HttpUtils.deleteConfig("0202");
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\ntap 频道\nwait 500\ntap 设置\nwait 1000\n"
                + "tap plugin_txt\nwait 1000\ntap 视频插件\nwait 1000\ntap plugin_item_name\nwait 5000\nprint\n");
        assertTrue(new File(dir, "libvideoplayer.so").exists());
        host.run("shot target/plugin-info.png\nback\nwait 500\n");
        assertTrue(host.screen(), host.screen().contains("已安装"));
        host.run("tap 视频插件\nwait 1000\ntap 删除\nwait 300\nshot target/plugin-delete.png\ntap 确定\nwait 300\n");
        assertFalse(dir.exists());

        // paused half way: a long press offers the delete and nothing else (no click follows: it does not resume)
        java.util.Map<String, String> paused = new java.util.HashMap<String, String>();
        paused.put("totalSize", "1.0");
        paused.put("downloadSize", "0.5");
        paused.put("status", "1");
        HttpUtils.saveConfig("0202", paused);
        host.run("back\nwait 300\ntap 视频插件\nwait 1000\n");
        FontPluginTest.hold(host, "plugin_item_name");
        assertTrue(host.screen(), host.screen().contains("删除安装文件"));
        host.run("tap cancel_delete\nwait 1000\n");
        assertFalse(dir.exists());
        // the shown dialog is built again, with its message, when its screen is recreated
        FontPluginTest.hold(host, "plugin_item_name");
        host.top().recreate();
        host.run("wait 300\n");
        assertEquals(host.top().getString(R.string.plug_in_manage_delete_setup_file),
                ((TextView) host.find("delete_confirm_textview")).getText().toString());
    }
}
