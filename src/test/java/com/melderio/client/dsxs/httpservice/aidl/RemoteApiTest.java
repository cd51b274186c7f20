package com.melderio.client.dsxs.httpservice.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.melderio.client.dsxs.host.AppHost;
import com.melderio.client.dsxs.host.PortalRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Another app binds the remote API by its action and calls it the way its own copy of the
 * interface would (transactions 1-4): a request goes to the stand-in and its answer comes back to
 * the caller's callback; the other calls answer from the start's visitor login.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteApiTest {

    /**
     * This string is both the bind intent's action and the interface token written at the start of
     * every transaction's data.
     */
    private static final String DESCRIPTOR = "com.melderio.client.dsxs.httpservice.aidl.RemoteService";

    @Rule
    public PortalRule server = new PortalRule();

    /**
     * Set only by onServiceConnected, so it stays null until the host has settled after
     * bindService.
     */
    private IBinder remote;
    private final List<String> answers = new ArrayList<String>();

    /**
     * readException rethrows an exception that the service wrote into the reply, so a failed call
     * fails the test. The caller reads the result that follows.
     */
    private Parcel call(int code, Parcel data) throws Exception {
        Parcel reply = Parcel.obtain();
        remote.transact(code, data, reply, 0);
        reply.readException();
        return reply;
    }

    private Parcel args() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    @Test
    public void anotherAppSendsARequestAndReadsTheLogin() throws Exception {
        AppHost host = new AppHost(System.out);
        host.start();
        host.run("swipe left\nswipe left\ntap 点击进入\nwait 2000\n");
        Context app = RuntimeEnvironment.getApplication();
        app.bindService(new Intent(DESCRIPTOR).setPackage(app.getPackageName()), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                remote = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Without this settle, the connection is not yet delivered and the first transact would
        // hit a null remote.
        host.settle();

        assertEquals(1, call(2, args()).readInt());

        RemoteRequest request = new RemoteRequest();
        request.payload = "getCatalogInfo";
        request.bundle = new Bundle();
        request.bundle.putString("catalogId", "4801");
        Parcel data = args();
        // The 1 marks a non-null parcelable ahead of its fields, as the interface's proxies write
        // one.
        data.writeInt(1);
        request.writeToParcel(data, 0);
        data.writeStrongBinder(new IRemoteCallBack.Stub() {
            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public void onCallback(BlockParcel answer, String code) {
                answers.add(code + " " + answer.payload);
            }
        });
        call(1, data);
        // The answer arrives later through the callback, so the host settles up to 50 rounds and
        // stops at the first answer.
        for (int i = 0; i < 50 && answers.isEmpty(); i++) {
            host.settle();
        }
        assertEquals(1, answers.size());
        // The code "0" leads, and the payload carries the requested catalog id 4801 back.
        assertTrue(answers.get(0), answers.get(0).startsWith("0 ") && answers.get(0).contains("<catalogID>4801</catalogID>"));

        data = args();
        data.writeString("getUserId");
        data.writeString(null);
        assertEquals("00001", call(3, data).readString());

        final List<String> status = new ArrayList<String>();
        data = args();
        data.writeStrongBinder(new IRemoteLoginCallBack.Stub() {
            @Override
            public IBinder asBinder() {
                return this;
            }

            @Override
            public void onLoginStatus(boolean loggedIn, int loginType) {
                status.add(loggedIn + " " + loginType);
            }

            @Override
            public void onLoginResult(String a, String b, boolean c, String d) {
            }
        });
        // Within the call itself the callback reports exactly one status, which is not logged in,
        // since the start entered as a visitor.
        assertEquals(1, call(4, data).readInt());
        assertEquals(1, status.size());
        assertTrue(status.get(0), status.get(0).startsWith("false "));
    }
}
