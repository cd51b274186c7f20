/*
 * Exposes the NativeService interface to bound clients: each invoke call places the NativeRequest
 * and its ICallBack on the shared HttpMessageQueue, and the binder itself does no request
 * handling.
 */
package com.obletec.bplusc.httpservice.service;

import android.os.Binder;

import com.obletec.bplusc.httpservice.download.HttpMessageQueue;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.melderio.client.dsxs.httpservice.aidl.ICallBack;
import com.melderio.client.dsxs.httpservice.aidl.NativeService;

/**
 * Binder
 */
final class ServiceBinder extends Binder implements NativeService {
    
    /**
     * @see {@link MainService}
     */
    final MainService service;

    private ServiceBinder(MainService service) {
        this.service = service;
    }

    /**
     * The byte argument is ignored; this package-visible constructor only delegates to the private
     * one.
     */
    ServiceBinder(MainService service, byte unused) {
        this(service);
    }

    @Override
    public final void invoke(NativeRequest nativeRequest, ICallBack iCallback) {
        HttpMessageQueue.getInstance().enqueue(nativeRequest, iCallback);
    }
    
}
