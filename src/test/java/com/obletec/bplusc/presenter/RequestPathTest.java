/*
 * Drives GetCatalogInfoPresenter requests end to end and checks the Message that lands on a
 * main-looper handler. setUp initialises ErrorMessages and the presenter service before any
 * request is sent. catalog() clears the shared reply list, sends one request, settles the host
 * until a reply arrives, and insists on exactly one. Each test then reads the what code and the
 * arg1 result, and on success a catalogID leaf from the parsed ResponseDocument.
 */
package com.obletec.bplusc.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.util.ErrorMessages;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A presenter's request travels through the bound MainService to the server stand-in, and the
 * parsed reply, or the result code, reaches the caller's handler.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    @Rule
    public PortalRule server = new PortalRule();
    private AppHost host;
    /**
     * Shared between the handler and catalog(), which clears it before each request so that a
     * reply from an earlier call is never counted.
     */
    private final List<Message> replies = new ArrayList<Message>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain copies the message because the looper recycles the original after
            // handleMessage returns, which would clear the fields read later.
            replies.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() throws Exception {
        host = new AppHost(System.out);
        Application app = RuntimeEnvironment.getApplication();
        ErrorMessages.init(app);
        // initService runs once here, before catalog() calls sendRequest for the first time.
        AbsPresenter.initService(app);
        host.settle();
    }

    private Message catalog(String catalogId) {
        replies.clear();
        Bundle request = new Bundle();
        request.putString("catalogId", catalogId);
        new GetCatalogInfoPresenter(RuntimeEnvironment.getApplication(), handler).sendRequest(request);
        // Settles at most 50 times and stops as soon as a reply is recorded; the assert below
        // fails if there is no reply or more than one.
        for (int i = 0; i < 50 && replies.isEmpty(); i++) {
            host.settle();
        }
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    private static String text(ResponseDocument doc, String path) {
        ArrayList<ResponseNode> nodes = doc.getNodes(path);
        assertNotNull(path, nodes);
        // Only the first node is read. getNodes gives null for a missing path, and assertNotNull
        // reports that with the path as its message.
        return nodes.get(0).getText();
    }

    @Test
    public void twoCatalogIdsGiveTheirTwoPages() {
        Message first = catalog("4801");
        assertEquals(21, first.what);
        assertEquals(0, first.arg1);
        assertEquals("4801", text((ResponseDocument) first.obj, "Response.GetCatalogInfoRsp.catalogID"));

        // The second request must carry its own catalogID back, which shows that the reply was not
        // left over from the first request.
        Message second = catalog("4802");
        assertEquals(0, second.arg1);
        assertEquals("4802", text((ResponseDocument) second.obj, "Response.GetCatalogInfoRsp.catalogID"));
    }

    @Test
    public void aNonZeroResultCodeReachesTheHandler() {
        Message reply = catalog("no-such-catalog");
        assertEquals(21, reply.what);
        // An unknown catalog still produces a reply with the same what; only arg1 differs, and obj
        // is not read.
        assertEquals(-1, reply.arg1);
    }
}
