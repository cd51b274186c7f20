package com.obletec.bplusc.httpservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 网络请求服务
 * <p>
 * Bound by AbsPresenter.initService with the action
 * "com.melderio.client.dsxs.httpservice.aidl.NativeService". The binder it hands out passes each
 * request to the shared HttpMessageQueue, so the service runs in the caller's process.
 * </p>
 */
public final class MainService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this, (byte) 0);
    }
}
