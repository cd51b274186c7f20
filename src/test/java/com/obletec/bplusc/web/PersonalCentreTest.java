package com.obletec.bplusc.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.reader.recentlyread.MySpaceSetSecurityQuestionActivity;
import com.obletec.bplusc.reader.recentlyread.WlanModifyPassword;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The signed-in account's screens from the channel panel's 我的空间 (the personal centre page): its
 * account links call the page's "client" bridge, here called as the page script would.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Rule
    public PortalRule server = new PortalRule();
    private AppHost host;
    private PersonalWebPage page;

    @Before
    public void openPersonalCentre() throws Exception {
        host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n");
        // a sign-in of an earlier test stays in the process, but not the account it stored
        if (LoginModel.isLoggedIn()) {
            host.run("menu\ntap 注销\nwait 500\n");
        }
        host.run("menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n"
                + "tap 频道\nwait 500\ntap 我的空间\nwait 1000\n");
        page = (PersonalWebPage) host.top();
    }

    /** What the page script does on a link: client.callBack(action, params). */
    private void link(String action) throws Exception {
        ((JSWebView.ScriptBridge) shadowOf(page.webView).getJavascriptInterface("client")).callBack(action, "");
        host.run("wait 1000\n");
    }

    @Test
    public void changesThePassword() throws Exception {
        link("modifyPassword");
        assertEquals(WlanModifyPassword.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("13900000001"));
        host.run("type oldPasswordET reader01\ntype newPasswordET abcd1234\ntype againPasswordET abcd1234\n"
                + "tap savePasswordBut\nwait 1000\n");
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsTheSecurityQuestion() throws Exception {
        link("setSecurityQuestion");
        assertEquals(MySpaceSetSecurityQuestionActivity.class, host.top().getClass());
        host.run("type 问题 我的小学\ntype 答案 第一小学\ntap 确定\nwait 1000\n");
        assertTrue(host.screen(), host.screen().contains("问题：我的小学"));
    }

    @Test
    public void unbindsThePaymentNumberOnceOnly() throws Exception {
        link("unbindPayMsisdn");
        assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.portal.userActions("100001").contains("unbindPayMsisdn 13900000001"));
        // the page shows the new binding
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());

        // no number is bound now: the server refuses, the toast carries its code, no reload
        link("unbindPayMsisdn");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("7092"));
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
    }
}
