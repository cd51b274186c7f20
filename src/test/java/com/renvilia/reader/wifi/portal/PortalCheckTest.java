package com.renvilia.reader.wifi.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.web.RawWebPage;
import com.renvilia.reader.wifi.connecter.WifiEvent;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The operator hotspot's portal check (PortalLoginChecker) against the stand-in's hotspot: at start
 * on the "CMCC" network, and its three outcomes.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalCheckTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** The device is on the operator's network. */
    private static void joinCmcc() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CMCC");
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setConnectionInfo(info);
    }

    /** The check's result (arg1 of CMCC_CONNECT_TO_NET) for the check URL's page. */
    private static int check(AppHost host, String page) {
        System.setProperty("portal.check.url", PortalLoginChecker.getCheckUrl().replaceAll("/portal/.*", "/portal/" + page));
        final Message[] got = new Message[1];
        PortalLoginChecker.startLoginCheck(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        });
        host.settle();
        assertEquals(WifiEvent.CMCC_CONNECT_TO_NET.ordinal(), got[0].what);
        return got[0].arg1;
    }

    @Test
    public void theStartOnTheHotspotAsksToLogInAtItsPortal() throws Exception {
        AppHost host = new AppHost(System.out);
        joinCmcc();
        host.start();
        // the stand-in's hotspot redirects the check to its portal: the app offers the login
        assertTrue(host.screen(), host.screen().contains("已连接热点 CMCC，请登录后上网")
                || host.screen().contains("已连接热点 \"CMCC\"，请登录后上网"));
        host.run("tap 确定\n");
        assertEquals(RawWebPage.class, host.top().getClass());
        assertEquals(PortalLoginChecker.getCheckUrl(), shadowOf(host.webView()).getLastLoadedUrl());

        // the portal page's form, as the page sends it; back on the home the check passes
        HttpURLConnection login = (HttpURLConnection) new URL("http://127.0.0.1:" + server.portal.port()
                + "/portal/CMCC/login?user=13900000001&password=abc").openConnection();
        assertEquals(200, login.getResponseCode());
        host.run("back\nswipe left\nswipe left\ntap 点击进入\nwait 3000\n");
        assertTrue(host.screen(), host.top() instanceof LocalMainActivity);
        assertEquals(0, check(host, "site"));
    }

    @Test
    public void theCheckTellsPortalLoggedInAndAnythingElse() throws Exception {
        AppHost host = new AppHost(System.out);
        // redirected to the portal: a login is needed, whichever page was asked
        assertEquals(-1, check(host, "site"));
        assertEquals(-1, check(host, "none"));
        server.portal.hotspotLoggedIn = true;
        // the site's own page with its mark: already logged in
        assertEquals(0, check(host, "site"));
        // a page without the mark, or no page: undetermined
        assertEquals(-2, check(host, "CMCC/login"));
        assertEquals(-2, check(host, "none"));
    }
}
