package com.melderio.client.dsxs.httpservice.aidl;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.presenter.AbsPresenter;
import com.obletec.bplusc.util.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands other apps the RemoteService binder (bound with the action
 * "com.melderio.client.dsxs.httpservice.aidl.RemoteService"). A request goes through the
 * client's own request path (a presenter named by the request's payload, its bundle as the
 * params) and its answer back to the caller's IRemoteCallBack; the rest answers from the login.
 */
public final class RemoteApiService extends Service {

    /** The login callbacks that other apps registered, told the login status on each login. */
    final List<IRemoteLoginCallBack> loginCallbacks = new CopyOnWriteArrayList<IRemoteLoginCallBack>();

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (IRemoteLoginCallBack callback : new ArrayList<IRemoteLoginCallBack>(loginCallbacks)) {
                tellLoginStatus(callback);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(loginReceiver, new IntentFilter("AUTHENTICATE_SUCCESS_com.melderio.client.dsxs"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(loginReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RemoteService.Stub() {
            @Override
            public void sendRequest(RemoteRequest request, IRemoteCallBack callback) {
                if (request != null) {
                    // binds the request service if the app has not started it yet
                    AbsPresenter.initService(getApplicationContext());
                    new RemotePresenter(RemoteApiService.this, request.payload, callback).sendRequest(request.bundle);
                }
            }

            @Override
            public boolean isReady() {
                return LoginModel.isAuthenticated();
            }

            /** Answers the login's value that the name asks for: getUserId, getLoginType or isLoggedIn. */
            @Override
            public String invokeSync(String name, String param) {
                LoginModel login = LoginModel.peekInstance();
                if ("isLoggedIn".equals(name)) {
                    return String.valueOf(LoginModel.isLoggedIn());
                } else if (login == null) {
                    return null;
                } else if ("getUserId".equals(name)) {
                    return login.getUserId();
                } else if ("getLoginType".equals(name)) {
                    return String.valueOf(login.getLoginType());
                }
                return null;
            }

            @Override
            public boolean registerLoginCallback(IRemoteLoginCallBack callback) {
                if (callback == null) {
                    return false;
                }
                loginCallbacks.add(callback);
                tellLoginStatus(callback);
                return true;
            }
        };
    }

    final void tellLoginStatus(IRemoteLoginCallBack callback) {
        LoginModel login = LoginModel.peekInstance();
        try {
            callback.onLoginStatus(LoginModel.isLoggedIn(), login == null ? -1 : login.getLoginType());
        } catch (RemoteException e) {
            loginCallbacks.remove(callback);
        }
    }

    /**
     * One remote request: the answer (the reply's XML as the parcel's payload, the reply's bundle)
     * and its result code go to the caller.
     */
    static final class RemotePresenter extends AbsPresenter {

        private final String requestName;
        private final IRemoteCallBack callback;

        RemotePresenter(Context context, String requestName, IRemoteCallBack callback) {
            super(context, null);
            this.requestName = requestName;
            this.callback = callback;
        }

        @Override
        protected String getRequestName() {
            return requestName;
        }

        @Override
        public void onResult(String code, Bundle bundle) {
            BlockParcel answer = new BlockParcel(readAnswer());
            answer.bundle = bundle;
            try {
                if (callback != null) {
                    callback.onCallback(answer, code);
                }
            } catch (RemoteException e) {
                Logger.error("RemoteApiService", "caller gone: " + e);
            }
        }

        private String readAnswer() {
            File file = new File(getCachePath());
            byte[] data = new byte[(int) file.length()];
            DataInputStream in = null;
            try {
                in = new DataInputStream(new FileInputStream(file));
                in.readFully(data);
                return new String(data, "UTF-8");
            } catch (Exception e) {
                Logger.error("RemoteApiService", "no answer: " + e);
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
