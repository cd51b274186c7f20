/*
 * Tests three login rules under Robolectric: which login type the model picks, which dialog each
 * failure code opens, and that a second loading dialog replaces the first. The first test changes
 * one condition at a time and reads the type after a logout each time. Those conditions are SIM
 * operator, SMS permission, stored account and network. The other two tests start WLanLogin in an
 * AppHost and call LoginFailureDialogs directly against that screen.
 */
package com.obletec.bplusc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.melderio.client.dsxs.host.AppHost;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.network.PhoneStateManager;
import com.obletec.bplusc.layout.WLanLogin;
import com.obletec.bplusc.layout.WLanRegister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules the login rests on: which login type a start takes, and which dialog each failure
 * code gives.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    /**
     * Logs out before each reading, so every reading starts logged out. The same model instance is
     * reused across readings while the test changes one condition at a time.
     */
    private int typeAfterLogout(LoginModel model) {
        LoginModel.logout();
        return model.getLoginType();
    }

    @Test
    public void loginTypeFollowsNetworkStoredAccountOperatorAndSmsPermission() {
        Application app = RuntimeEnvironment.getApplication();
        AppHost host = new AppHost(System.out);
        // Preferences and the phone state manager are set up before the model instance is first
        // taken.
        ReaderPreferences.init(app);
        PhoneStateManager.getInstance(app);
        LoginModel model = LoginModel.getInstance(app);
        // no SIM: visitor
        assertEquals(4, typeAfterLogout(model));
        // a Unicom SIM signs in by SMS token only with the SMS permission
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        // The operator alone is not enough: without SEND_SMS the type stays 4.
        assertEquals(4, typeAfterLogout(model));
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        // Same operator, now with SEND_SMS granted: 2.
        assertEquals(2, typeAfterLogout(model));
        // a stored account with auto login comes first
        ReaderPreferences.setAutoLogin(true);
        ReaderPreferences.setEptAccountNumber("13900000001");
        ReaderPreferences.setEptPassword("reader01");
        ReaderPreferences.commit();
        // The stored account wins over the SMS route even though the operator and the permission
        // are still in place: 3.
        assertEquals(3, typeAfterLogout(model));
        // no network: none
        host.dropNetwork();
        // Even with a stored account and the permission, no network gives -1.
        assertEquals(-1, typeAfterLogout(model));
    }

    @Test
    public void failureCodesGiveTheirDialogs() throws Exception {
        AppHost host = new AppHost(System.out);
        Activity screen = host.start(WLanLogin.class.getName());
        // Each pair is a failure code and a text its dialog must contain; 500 expects the
        // network-settings text.
        String[][] cases = { { "7073", "账号未设置密码" }, { "7075", "账号已被锁定" }, { "7088", "账号异常" },
                { "2010", "账号或密码错误" }, { "500", "网络设置" } };
        for (String[] c : cases) {
            LoginFailureDialogs.showLoginFailed(screen, Integer.parseInt(c[0]), null);
            // Lets the dialog's activity come up before top() is read.
            host.settle();
            assertEquals(NoContextAlertDialog.class, host.top().getClass());
            assertTrue(c[0] + ": " + host.screen(), host.screen().contains(c[1]));
            // Cancel must close the dialog, so the next case starts again from WLanLogin.
            host.run("tap 取消\n");
            assertEquals(WLanLogin.class, host.top().getClass());
        }
        // the no-password text links to registering
        LoginFailureDialogs.showLoginFailed(screen, 7073, null);
        host.settle();
        host.run("tap 设置密码\n");
        assertEquals(WLanRegister.class, host.top().getClass());
    }

    @Test
    public void aSecondLoginLoadingClosesTheFirst() throws Exception {
        AppHost host = new AppHost(System.out);
        Activity screen = host.start(WLanLogin.class.getName());
        LoginFailureDialogs.showLoginLoading(screen, null);
        LoginFailureDialogs.showLoginLoading(screen, null);
        int showing = 0;
        // Robolectric keeps every dialog ever shown in this list, so isShowing() is what tells the
        // one still open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingAlertDialog && dialog.isShowing()) {
                showing++;
            }
        }
        assertEquals(1, showing);
        // Pending timer callbacks are removed before dismissing, so none of them runs after the
        // test.
        LoginFailureDialogs.timerHandler.removeCallbacksAndMessages(null);
        LoginFailureDialogs.dismissLoading();
    }
}
