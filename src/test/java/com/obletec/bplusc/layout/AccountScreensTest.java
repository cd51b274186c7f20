/*
 * Walks the account screens through host scripts and checks each outcome by the top activity, the
 * screen text, the latest toast or the host's printed output. Every test starts at home through
 * startAtHome. register and logIn open WLanLogin by class name, so they work from any screen. An
 * account made by register counts as working once logIn succeeds with its password, and server
 * refusals show as toasts ending in a code such as 7072 or 7156. The last test checks the password
 * field's handling of spaces without any request.
 */
package com.obletec.bplusc.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.reader.recentlyread.MySpaceSetSecurityQuestionActivity;
import com.obletec.bplusc.reader.recentlyread.WlanModifyPassword;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * The account screens from the home screen against the server stand-in: register, the security
 * question, password retrieval (phone and non-phone users), a new password and a password change.
 * Each account registered here then logs in through WLanLogin.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * JUnit builds one instance of the class per test method, so each test has its own rule.
     */
    @Rule
    public PortalRule server = new PortalRule();
    private AppHost host;
    /**
     * Collects what the host prints, so a test can look for an intent it logged, such as the SMS
     * one.
     */
    private final ByteArrayOutputStream hostOut = new ByteArrayOutputStream();

    @Before
    public void startAtHome() throws Exception {
        // The stream flushes on each line, so hostOut holds the output as soon as a command has
        // run.
        host = new AppHost(new PrintStream(hostOut, true));
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 2000\n");
    }

    /** From the login screen: agreement, account, password, confirm; the end page shows the account. */
    private void register(String account, String password) throws Exception {
        host.start(WLanLogin.class.getName());
        host.run("tap 注册\ntype 账号 " + account + "\ntype 密码 " + password + "\ntap 我同意\ntap 确定\nwait 500\n");
        // The account has to appear in a message line before the second 确定 is tapped.
        assertTrue(host.screen(), host.screen().contains("message: " + account));
        host.run("tap 确定\nwait 500\n");
    }

    /** Logs in on the login screen, where the last account is filled in; true when it did. */
    private boolean logIn(String password) throws Exception {
        // The reset keeps a success toast from an earlier login from satisfying loggedIn.
        ShadowToast.reset();
        host.start(WLanLogin.class.getName());
        host.run("type 密码 " + password + "\ntap 登录\n");
        // the answer comes through several requests
        for (int i = 0; i < 20 && !loggedIn(); i++) {
            host.waitFor(500);
        }
        return loggedIn();
    }

    private static boolean loggedIn() {
        // Only a toast ending in ，登录成功 counts as a login; no toast, or any other text, counts as
        // failure.
        String toast = ShadowToast.getTextOfLatestToast();
        return toast != null && toast.endsWith("，登录成功");
    }

    @Test
    public void registeredAccountLogsIn() throws Exception {
        register("13912345678", "abcd1234");
        assertEquals(WLanRegisterEnd.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("13912345678"));
        host.run("tap 确定\nback\n");

        // the name is taken now
        host.start(WLanLogin.class.getName());
        host.run("tap 注册\ntype 账号 13912345678\ntype 密码 abcd1234\ntap 我同意\ntap 确定\nwait 500\n");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("7072"));
        host.run("back\nback\n");

        // logIn types only the password and relies on the screen filling in the last account, here
        // 13912345678.
        assertTrue(logIn("abcd1234"));
    }

    @Test
    public void securityQuestionLetsANonPhoneUserSetANewPassword() throws Exception {
        register("reader7", "abcd1234");
        host.run("tap 设置密码保护问题\ntype 问题 我的小学\ntype 答案 第一小学\ntap 确定\nwait 500\n");
        assertEquals("密保问题设置成功", ShadowToast.getTextOfLatestToast());

        // forgotten password: not a phone number, so the security question
        host.run("tap 忘记密码\ntap 非手机号码\ntype 账号 reader7\ntap 确定\nwait 500\n");
        assertEquals(PasswordSecurityQuestionValidate.class, host.top().getClass());
        assertTrue(host.screen(), host.screen().contains("问题：我的小学"));
        // A wrong answer first: its toast ends in 7156 and the screen stays open, so the right
        // answer can be typed next.
        host.run("type 答案 第二小学\ntap 确定\nwait 500\n");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("7156"));
        host.run("type 答案 第一小学\ntap 确定\nwait 500\n");
        assertEquals(SetPassword.class, host.top().getClass());
        host.run("type 新密码 wxyz9876\ntype 确认新密码 wxyz9876\ntap 确定\nwait 500\n");
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // The new password logs in, which shows that the change reached the account.
        assertTrue(logIn("wxyz9876"));
    }

    @Test
    public void phoneUserAsksForThePasswordBySms() throws Exception {
        host.start(WLanLogin.class.getName());
        host.run("tap 忘记密码\ntap 短信获取密码\n");
        // The SMS path leaves the app through a SENDTO intent to an smsto: address, and the host's
        // printed log is where that shows.
        assertTrue(hostOut.toString(), hostOut.toString().contains("act=android.intent.action.SENDTO dat=smsto:"));
    }

    @Test
    public void loggedInUserSetsTheSecurityQuestionAndChangesThePassword() throws Exception {
        register("13912340000", "abcd1234");
        host.run("tap 确定\nback\n");
        assertTrue(logIn("abcd1234"));

        // the signed-in user's security question: none yet, so the form
        host.start(MySpaceSetSecurityQuestionActivity.class.getName());
        host.run("type 问题 我的小学\ntype 答案 第一小学\ntap 确定\nwait 500\n");
        assertTrue(host.screen(), host.screen().contains("问题：我的小学"));
        host.run("tap 确定\n");
        // Opening the screen again after a question is set gives the already-set toast instead of
        // the form.
        host.start(MySpaceSetSecurityQuestionActivity.class.getName());
        assertEquals("您已设置过密保问题", ShadowToast.getTextOfLatestToast());

        host.start(WlanModifyPassword.class.getName());
        host.run("type oldPasswordET abcd0000\ntype newPasswordET wxyz9876\ntype againPasswordET wxyz9876\n"
                + "tap savePasswordBut\nwait 500\n");
        // A wrong old password with matching new ones is refused, and the same form then succeeds
        // below with the right one.
        assertEquals("原密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        host.run("type oldPasswordET abcd1234\ntype newPasswordET wxyz9876\ntype againPasswordET wxyz9876\n"
                + "tap savePasswordBut\nwait 500\n");
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        assertTrue(logIn("wxyz9876"));
    }

    @Test
    public void aPastedPasswordLosesItsSpacesInOneRewrite() throws Exception {
        host.start(WlanModifyPassword.class.getName());
        android.widget.EditText field = (android.widget.EditText) host.top()
                .findViewById(com.melderio.client.dsxs.R.id.newPasswordET);
        // An array, so the anonymous listener can count into it.
        final int[] changes = { 0 };
        field.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changes[0]++;
            }

            public void afterTextChanged(android.text.Editable s) {
            }
        });
        // The text has three spaces; removing them one at a time would count 4 changes, while one
        // rewrite gives 2.
        field.setText("my pass word 12");
        assertEquals("mypassword12", field.getText().toString());
        // the pasted text, then the field rewritten once, however many characters go
        assertEquals(2, changes[0]);
    }
}
