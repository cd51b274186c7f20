package com.obletec.bplusc.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melderio.client.dsxs.R;
import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.config.ReaderPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens around the reader: the exit hint (nothing in the tree opens it: started as its
 * extras say), binding a payment number (from the reminder after the stored account's login),
 * the month ticket (billing unpaid) and the plugin prompt of the home menu's day/night item.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderSideScreensTest {

    @Rule
    public PortalRule server = new PortalRule();

    private static AppHost home() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\nmenu\n");
        // the account may still be signed in from an earlier test of this run
        host.run(host.find("登录") == null ? "tap 刷新\nwait 1000\n"
                : "tap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        return host;
    }

    static Activity exitHint(AppHost host) throws Exception {
        Intent intent = new Intent(host.top(), ReaderExitHint.class);
        intent.putExtra("CONTENT_ID_TAG", "1001");
        intent.putExtra("TICKETCODE", "T1001");
        intent.putExtra("PRICEDESC", "包月5元");
        host.top().startActivity(intent);
        host.run("wait 300\n");
        return host.top();
    }

    @Test
    public void exitHintOffersTheMonthTicket() throws Exception {
        AppHost host = home();
        Activity home = host.top();
        Activity hint = exitHint(host);
        assertTrue(hint instanceof ReaderExitHint);
        assertNotNull(host.find("包月5元"));
        assertNotNull(host.find("不再提示"));
        // buy: the ticket screen sends submitMonthlyTicket, billing answers unpaid, it stays
        host.run("tap 确定\n");
        Activity ticket = host.top();
        assertTrue(ticket instanceof BuyMonthticket);
        host.run("tap 确定\nwait 1500\n");
        assertEquals(hint.getString(R.string.network_error_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() == ticket);
        // leaving it unbought ends the hint too
        host.run("back\n");
        assertTrue(hint.isFinishing());
        assertTrue(host.top() == home);
    }

    @Test
    public void dontShowAgainIsKept() throws Exception {
        AppHost host = home();
        exitHint(host);
        host.run("tap 不再提示\ntap 取消\n");
        assertFalse(ReaderPreferences.isShowHintWindow());
        ReaderPreferences.init(RuntimeEnvironment.getApplication());
        assertFalse(ReaderPreferences.isShowHintWindow());
        // not shown again: the screen ends at once
        Activity again = exitHint(host);
        assertFalse(again instanceof ReaderExitHint);
    }

    @Test
    public void pluginPromptAsTheNightItemShowsIt() throws Exception {
        // the home menu's day/night item shows it when the night skin cannot be set; the host
        // has no skin package whose context fails, so the test makes the same call
        AppHost host = home();
        LocalMainActivity home = (LocalMainActivity) host.top();
        new PluginDownloadDialog("0101").show(home.getSupportFragmentManager(), "dialog");
        host.run("wait 300\n");
        assertNotNull(host.find("使用该皮肤需要先下载，是否下载？"));
        host.run("tap 取消\n");
        assertNull(host.find("使用该皮肤需要先下载，是否下载？"));
        new PluginDownloadDialog("0101").show(home.getSupportFragmentManager(), "dialog");
        host.run("wait 300\ntap 确定\nwait 1000\n");
        assertNull(host.find("使用该皮肤需要先下载，是否下载？"));
        assertEquals("插件正在后台下载", ShadowToast.getTextOfLatestToast());
        // the shown prompt is built again, with its message, when its screen is recreated
        new PluginDownloadDialog("0101").show(home.getSupportFragmentManager(), "dialog");
        host.run("wait 300\n");
        home.recreate();
        host.run("wait 300\n");
        assertEquals(home.getString(R.string.plug_in_skin_download_confirm),
                ((TextView) host.find("message")).getText().toString());
    }
}
