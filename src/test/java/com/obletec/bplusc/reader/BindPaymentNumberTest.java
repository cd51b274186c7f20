/*
 * Walks the payment-number binding from the login reminder through to the shelf: first request a
 * code, then submit it. The test checks the bound number both in the app and in the server's
 * record for user 100001.
 */
package com.obletec.bplusc.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.login.KindlyRemindDialog;
import com.obletec.bplusc.login.StoredAccountLoginTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Binding a payment number, from the reminder the stored account's login shows at the start.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPaymentNumberTest {

    @Rule
    public PortalRule server = new PortalRule();

    @Test
    public void bindPaymentNumberFromTheReminder() throws Exception {
        AppHost host = StoredAccountLoginTest.startWithStoredAccount();
        assertEquals(KindlyRemindDialog.class, host.top().getClass());
        host.run("tap 立即绑定\n");
        assertTrue(host.top() instanceof BindPaymentNumber);
        host.run("type 付费手机号码 13900000001\ntap 获取验证码\nwait 2000\n");
        assertTrue(host.top() instanceof BindPaymentNumber);
        // Requesting a code binds nothing by itself; getBoundNumber stays null until the bind tap.
        assertNull(BindPaymentNumber.getBoundNumber());
        host.run("type 短信验证码 123456\ntap 绑定\nwait 1500\n");
        assertEquals("13900000001", BindPaymentNumber.getBoundNumber());
        // The server logs the bind as a user action with the number, so both sides must agree.
        assertTrue(server.portal.userActions("100001").contains("bindPayMsisdn 13900000001"));
        assertEquals(LocalMainActivity.class, host.top().getClass());
    }

}
