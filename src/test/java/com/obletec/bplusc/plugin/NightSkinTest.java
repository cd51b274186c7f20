package com.obletec.bplusc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.download.HttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * From settings' plugin row: the hub's skin screen downloads the night skin's package from the
 * stand-in and hands it to the system installer; once the package is there (the test plays the
 * installer), 使用 makes it the skin in use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NightSkinTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void theNightSkinIsDownloadedInstalledAndUsed() throws Exception {
        HttpUtils.deleteConfig("0101");
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\ntap 频道\nwait 500\ntap 设置\nwait 1000\n"
                + "tap plugin_txt\nwait 1000\ntap 皮肤管理\nwait 1000\ntap 夜间\nwait 5000\nprint\n");
        Intent installer = host.outsideStarts.get(host.outsideStarts.size() - 1);
        assertEquals("application/vnd.android.package-archive", installer.getType());

        // the system installer installs the package and says so
        PackageInfo skin = new PackageInfo();
        skin.packageName = "com.renvilia.reader.skin.night";
        skin.versionName = "1.0";
        skin.versionCode = 2;
        Shadows.shadowOf(host.top().getPackageManager()).installPackage(skin);
        host.top().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + skin.packageName)));
        // a long press offers the system's uninstall and nothing else (no click follows: the skin is not used)
        host.run("wait 300\n");
        FontPluginTest.hold(host, "夜间");
        assertEquals(Intent.ACTION_DELETE, host.outsideStarts.get(host.outsideStarts.size() - 1).getAction());
        assertEquals("default", ReaderPreferences.getSkinMode());
        host.run("print\ntap 夜间\nwait 300\nshot target/plugin-skin.png\n");
        assertEquals("com.renvilia.reader.skin.night", ReaderPreferences.getSkinMode());
        assertTrue(host.screen(), host.screen().contains("使用中"));
    }

    @Test
    public void anUpdateOfTheSkinInUseKeepsItInUse() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        PackageInfo skin = new PackageInfo();
        skin.packageName = "com.renvilia.reader.skin.night";
        skin.versionName = "1.0";
        skin.versionCode = 2;
        Shadows.shadowOf(host.top().getPackageManager()).installPackage(skin);
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\ntap 频道\nwait 500\ntap 设置\nwait 1000\n"
                + "tap plugin_txt\nwait 1000\ntap 皮肤管理\nwait 1000\ntap 夜间\nwait 300\n");
        assertEquals("com.renvilia.reader.skin.night", ReaderPreferences.getSkinMode());

        // the system replaces the package: removed and added again, both marked as replacing
        Uri data = Uri.parse("package:" + skin.packageName);
        host.top().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, data).putExtra(Intent.EXTRA_REPLACING, true));
        host.top().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, data).putExtra(Intent.EXTRA_REPLACING, true));
        host.run("wait 300\n");
        assertEquals("com.renvilia.reader.skin.night", ReaderPreferences.getSkinMode());
        assertTrue(host.screen(), host.screen().contains("使用中"));
    }
}
