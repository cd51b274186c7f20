/*
 * Signs in, then sends two ticket requests through DrmNetworkClient, one with a wrong digest and
 * one computed with ContentCipher, and checks their result codes. Next it deletes the stored
 * registration code, obtains a new one and feeds the service a response whose digest does not
 * hold. The code must come back unchanged, with 92 reported to the listener. The field answer is
 * how the observer's response reaches the test.
 */
package com.obletec.bplusc.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.download.listener.HttpObserver;
import com.obletec.bplusc.download.listener.ProgressListener;
import com.obletec.bplusc.drm.net.PluginActionCallback;
import com.obletec.bplusc.drm.net.PluginOptionsDialog;
import com.obletec.bplusc.util.ErrorMessages;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The rules the DRM rests on: the stand-in checks a ticket request's digest and refuses a wrong
 * one; a registration code is stored only when its digest holds.
 */
@RunWith(RobolectricTestRunner.class)
public class DrmRulesTest {

    @Rule
    public PortalRule server = new PortalRule();

    /**
     * Written by the observer in ticketRequest and read by the assertions after each call.
     */
    private PluginOptionsDialog answer;

    /**
     * Returns the answer field right after sendRequest. The value is the new response only if the
     * observer runs before sendRequest returns; otherwise it is the previous response or null.
     */
    private PluginOptionsDialog ticketRequest(String digest) {
        // Alternating name and value pairs for the request.
        String[] params = {"requesttype", "2", "Nonce", "7", "CID", "1010", "ReqDigest", digest};
        PluginActionCallback request = new PluginActionCallback(ErrorMessages.getServerAddress() + "/drmc/ticket",
                params, new HttpObserver() {
                    @Override
                    public void onResponse(PluginOptionsDialog response) {
                        answer = response;
                    }
                });
        DrmNetworkClient.getInstance().sendRequest(request);
        return answer;
    }

    @Test
    public void ticketDigestIsCheckedAndRegCodeKeptOnlyWhenItsDigestHolds() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 3000\n"
                + "menu\ntap 登录\ntype 账号 13900000001\ntype 密码 reader01\ntap 登录\nwait 2000\n");
        // a wrong digest is refused with no ticket; the right one gets the ticket
        assertEquals("2", ticketRequest("d3Jvbmc=").resultCode);
        // A refused request carries an empty content array, not a missing one.
        assertEquals(0, answer.content.length);
        // Computes the expected digest over a concatenation that includes the version and password
        // from ErrorMessages and the CID 1010 sent in the request.
        String digest = new String(ContentCipher.getInstance().digest(("27" + ErrorMessages.getVersion() + "100001"
                + "1010" + ErrorMessages.getPassword()).getBytes()));
        assertEquals("0", ticketRequest(digest).resultCode);
        assertNotNull(answer.content);

        // the registration code is stored; one whose digest does not hold is refused (92), not stored
        new File(DrmStorage.getStorageDir(), "regcode").delete();
        final int[] progress = new int[1];
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(int value) {
                progress[0] = value;
            }
        };
        RegCodeService service = RegCodeService.getInstance();
        String code = service.getRegCode(listener, true);
        // The code obtained is 16 characters long.
        assertEquals(16, code.length());
        PluginOptionsDialog wrong = new PluginOptionsDialog();
        wrong.type = 1;
        wrong.resultCode = "0";
        // A 16-character code paired with a digest that does not match it.
        wrong.values = new String[] {"ABCDEFGHIJKLMNOP", "d3Jvbmc="};
        service.onResponse(wrong);
        // The listener's last reported value is 92 for the refused code.
        assertEquals(92, progress[0]);
        // The stored code is still the one obtained before the bad response.
        assertEquals(code, service.getRegCode(listener, false));
    }
}
