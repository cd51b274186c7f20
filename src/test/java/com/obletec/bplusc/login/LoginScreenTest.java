package com.obletec.bplusc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.layout.WLanLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The account login screen: an empty password is refused, a wrong one shows the wrong-password
 * text whose link reopens the screen, the right one logs in and is kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void accountAndPasswordLogIn() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 2000\n");
        // the home page's menu opens the login screen
        View shown = host.find("茶馆里的侦探");
        host.run("menu\ntap 登录\n");
        assertEquals(WLanLogin.class, host.top().getClass());
        host.run("type 账号 13900000001\ntap 登录\n");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        host.run("type 密码 wrong\ntap 登录\nwait 2000\n");
        assertEquals(NoContextAlertDialog.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("账号或密码错误"));
        assertFalse(LoginModel.isLoggedIn());

        // the wrong-password text's link opens the login screen anew, without the password
        host.run("tap 重新登录\n");
        assertEquals(WLanLogin.class, host.top().getClass());
        assertTrue(host.top().getIntent().getBooleanExtra("clearEditText", false));

        host.run("type 账号 13900000001\ntype 密码 reader01\ntap 自动登录\ntap 登录\nwait 2000\n");
        assertTrue(LoginModel.isLoggedIn());
        assertEquals("13900000001", ReaderPreferences.getEptAccountNumber());
        assertTrue(ReaderPreferences.isAutoLogin());
        // back at the home, whose page the menu's login reloaded once logged in
        host.run("back\n");
        assertEquals(LocalMainActivity.class, host.top().getClass());
        assertNotSame(shown, host.find("茶馆里的侦探"));
        // each block once, as a refresh shows it
        for (String block : new String[] {"精品推荐", "新书上架", "热门排行"}) {
            assertEquals(host.screen(), 2, host.screen().split(block, -1).length);
        }
    }
}
