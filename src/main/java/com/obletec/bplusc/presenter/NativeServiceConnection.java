/*
 * Receives the binding started by AbsPresenter.initService and stores the service in the shared
 * static field. It then replays queued requests in the order they were queued and empties both
 * queues. On disconnect it clears the field, so later sendRequest calls queue again.
 */
package com.obletec.bplusc.presenter;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.httpservice.aidl.ICallBack;
import com.melderio.client.dsxs.httpservice.aidl.NativeService;

final class NativeServiceConnection implements ServiceConnection {
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		Logger.debug("AbsPresenter", "onServiceConnected");
		// Once this is set, new sendRequest calls invoke the service directly instead of queueing.
		AbsPresenter.nativeService = (NativeService) service;
		for (int i = 0; i < AbsPresenter.pendingRequests.size(); i++) {
			NativeRequest request = (NativeRequest) AbsPresenter.pendingRequests
					.get(i);
			ICallBack callback = (ICallBack) AbsPresenter.pendingCallbacks
					.get(i);
			// Each request is paired with the callback at the same index.
			AbsPresenter.nativeService.invoke(request, callback);
		}
		// The queues are cleared only after every entry has been sent, which keeps the two lists
		// aligned.
		AbsPresenter.pendingRequests.clear();
		AbsPresenter.pendingCallbacks.clear();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		AbsPresenter.nativeService = null;
	}
}
