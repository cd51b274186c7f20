/*
 * Handler that delivers a loaded Drawable to a DrawableCallback. DrawableLoadThread posts the
 * result; this handler's looper thread hands it on, so the callback does not run on the loading
 * thread.
 */
package com.obletec.bplusc.reader.ui.block;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

/**
 * Drawable图片异步加载句柄
 */
final class DrawableLoadHandler extends Handler {
	private final String path;
	final AsyncImageLoader owner;
	private final DrawableCallback callback;

	DrawableLoadHandler(AsyncImageLoader outerInstance, DrawableCallback callback, String path) {
		this.owner = outerInstance;
		this.callback = callback;
		this.path = path;
	}

	@Override
	public final void handleMessage(Message message) {
		// message.obj is the drawable posted by DrawableLoadThread and may be null.
		callback.onDrawableLoaded((Drawable) message.obj);
	}
}
