package com.obletec.bplusc.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.config.ReaderPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With an account and password stored for auto login, the start logs in with them, and reminds
 * the user once to bind the account's phone number for payment.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredAccountLoginTest {

    @Rule
    public PortalRule server = new PortalRule();

    /** Starts with the account 13900000001 stored for auto login. */
    public static AppHost startWithStoredAccount() throws Exception {
        ReaderPreferences.init(RuntimeEnvironment.getApplication());
        ReaderPreferences.setAutoLogin(true);
        ReaderPreferences.setEptAccountNumber("13900000001");
        ReaderPreferences.setEptPassword("reader01");
        ReaderPreferences.commit();
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 2000\n");
        return host;
    }

    @Test
    public void startLogsInWithTheStoredAccount() throws Exception {
        AppHost host = startWithStoredAccount();
        assertTrue(LoginModel.isLoggedIn());
        assertEquals("100001", LoginModel.getInstance(host.top()).getUserId());

        // the account's phone number is not bound for payment yet: the reminder, once
        assertEquals(KindlyRemindDialog.class, host.top().getClass());
        host.run("tap 以后再说\n");
        assertEquals(LocalMainActivity.class, host.top().getClass());
        assertTrue(ReaderPreferences.isKindlyRemind());
    }
}
