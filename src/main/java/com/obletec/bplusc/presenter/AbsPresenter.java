/*
 * Builds and sends named requests to a bound NativeService and hands each outcome back to the
 * presenter through a PresenterCallback. initService binds the service once. Until the binding
 * arrives, sendRequest parks each request clone and its callback in two static lists, which
 * NativeServiceConnection later drains in order. sendRequest loads the request class by reflection
 * from the native tag plus getRequestName, runs the onPrepareParams and onPrepareRequest hooks,
 * and returns a random id. Subclasses implement onResult and usually read the response back with
 * loadCachedDoc, which parses the XML file at getCachePath.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.presenter.nativerequest.NativeRequest;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.XmlParser;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StringUtils;
import com.melderio.client.dsxs.httpservice.aidl.ICallBack;
import com.melderio.client.dsxs.httpservice.aidl.NativeService;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class AbsPresenter {
	/**
	 * The two pending lists run in parallel: index i of pendingRequests pairs with index i of
	 * pendingCallbacks, so entries must be added and cleared together.
	 */
	static List pendingRequests = new ArrayList();
	static List pendingCallbacks = new ArrayList();
	private static ServiceConnection serviceConnection = new NativeServiceConnection();
	protected static NativeService nativeService;

	protected NativeRequest request;
	protected ICallBack callback;
	protected Handler handler;
	protected Context context;
	private int requestId;
	private static Context appContext;

	public AbsPresenter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Each presenter gets its own callback tied to this instance, so results reach this
		// presenter's onResult.
		callback = new PresenterCallback(this);
	}

	/**
	 * don't call this method in Activity, may cause memory leak
	 */
	public static final void initService(Context context) {
		HttpUtils.init(context);
		// The service is bound only while none is connected, and later calls just re-run
		// HttpUtils.init. Clearing the lists discards anything queued before this bind.
		if (nativeService == null) {
			context.bindService(new Intent(
					"com.melderio.client.dsxs.httpservice.aidl.NativeService").setPackage(context.getPackageName()),
					serviceConnection, Context.BIND_AUTO_CREATE);
			appContext = context;
			pendingRequests.clear();
			pendingCallbacks.clear();
		}
	}

	public final int sendRequest() {
		return sendRequest(new Bundle());
	}

	public final int sendRequest(Bundle params) {
		// An empty name sends nothing and returns the previous id, which is 0 on a presenter that
		// has never sent.
		if (StringUtils.isEmpty(getRequestName())) {
			return requestId;
		}
		// Math.random() lies in [0,1), so the id runs from 0 to 999999; for example 0.4321 gives
		// 432100. Ids are not checked for uniqueness.
		requestId = (int) (Math.random() * 1000000);
		String nativeRequestTag = HttpUtils.getNativeRequestTag();
		// For example, tag "a.b" and name "getBookCart" give "a.b.getBookCart". That class needs
		// an accessible no-argument constructor for newInstance.
		String classFullName = nativeRequestTag + "." + getRequestName();
		NativeRequest nativeReq = null;
		try {
			nativeReq = (NativeRequest)Class.forName(classFullName).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Bundle paramsClone = null;
		if (params != null) {
			// The bundle is cloned so the hooks and the request do not work on the caller's own
			// bundle. When params is null, onPrepareParams receives null.
			paramsClone = (Bundle) params.clone();
		}

		onPrepareParams(paramsClone);
		this.request = nativeReq;
		request.setmReq_Id(requestId);
		request.setRequestParams(paramsClone);

		// The service receives a clone, while this.request keeps the original for reattachCallback
		// and getCachePath. Changes made in onPrepareRequest touch only the clone.
		NativeRequest clone = null;
		try {
			clone = (NativeRequest) request.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		onPrepareRequest(clone);
		if (nativeService != null) {
			nativeService.invoke(clone, callback);
		} else {
			Logger.error("AbsPresenter", "NativeService not bind!");
			pendingRequests.add(clone);
			pendingCallbacks.add(callback);
		}

		return requestId;
	}

	protected void onPrepareRequest(NativeRequest req) {
	}

	public abstract void onResult(String filename, Bundle bundle);

	public final void reattachCallback() {
		// This resends the stored request with the current callback. It does nothing before the
		// first send or after release.
		if (nativeService != null && this.request != null)
			nativeService.invoke(this.request, callback);
	}

	public void onPrepareParams(Bundle params) {
	}

	public final void release() {
		// After release, getCachePath and loadCachedDoc return null because request is gone.
		handler = null;
		callback = null;
		request = null;
	}

	protected abstract String getRequestName();

	protected final String getCachePath() {
		if (request == null)
			return null;
		// The path comes from the request's class simple name plus an optional suffix; for
		// example, class getBookCart with suffix "12" gives ".../cache/getBookCart_12.xml".
		StringBuilder builder = new StringBuilder(
				"/data/data/com.melderio.client.dsxs/cache/");
		builder.append(request.getClass().getSimpleName());
		if (!StringUtils.isEmpty(request.getCustomSuffix())) {
			builder.append("_").append(request.getCustomSuffix());
		}
		builder.append(".xml");
		return builder.toString();
	}

	protected final ResponseDocument loadCachedDoc() {
		// The result stays null when there is no request or the file cannot be opened or parsed.
		// Errors are logged, and the stream is closed in finally.
		ResponseDocument doc = null;
		if (request != null) {
			String filename = getCachePath();
			FileInputStream is = null;
			try {
				is = new FileInputStream(new File(filename));
				doc = new XmlParser().parseStream(is, filename);

			} catch (Exception e) {
				Logger.error("AbsPresenter", "get doc from filename error : "
						+ e.toString());
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return doc;
	}

	public final int getRequestId() {
		return requestId;
	}
}
