package com.obletec.bplusc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.config.ReaderPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * With no network the start's auto login fails: the login-failure dialog offers a retry, and
 * its cancel goes on in offline mode.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest {

    @Test
    public void startWithoutNetworkShowsLoginFailureThenGoesOffline() throws Exception {
        AppHost host = new AppHost(System.out);
        host.dropNetwork();
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 2000\n");
        assertEquals(NoContextAlertDialog.class, host.top().getClass());
        String screen = host.screen();
        assertTrue(screen, screen.contains("登录失败") && screen.contains("网络设置") && screen.contains("重试"));

        // retry runs the login again behind the loading dialog: still no network, the dialog anew
        Activity first = host.top();
        host.run("tap 重试\nwait 2000\n");
        assertEquals(NoContextAlertDialog.class, host.top().getClass());
        assertNotSame(first, host.top());

        host.run("tap 取消\n");
        assertEquals(LocalMainActivity.class, host.top().getClass());
        assertTrue(ReaderPreferences.isOffline());
        assertFalse(LoginModel.isAuthenticated());
    }
}
