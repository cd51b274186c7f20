/*
 * Background thread that decodes an image file into a Drawable. It caches the result in the
 * owner's imageCache under its path and then posts the drawable to the given handler for delivery
 * to the UI side.
 */
package com.obletec.bplusc.reader.ui.block;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

/**
 * Drawable图片异步加载线程
 */
final class DrawableLoadThread extends Thread {
	private final Handler handler;

	private final String path;

	final AsyncImageLoader owner;

	DrawableLoadThread(AsyncImageLoader outerInstance, String path, Handler handler) {
		this.owner = outerInstance;
		this.path = path;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Returns null when the file is missing or cannot be decoded; that null is still cached
		// and sent.
		Drawable drawable = Drawable.createFromPath(path);
		// A SoftReference lets the system clear cached images under memory pressure, so readers
		// must allow for a cleared entry.
		owner.imageCache.put(path, new SoftReference<Drawable>(drawable));

		// Message code 0 carries the drawable as obj; DrawableLoadHandler reads only obj.
		Message message = handler.obtainMessage(0, drawable);
		handler.sendMessage(message);
	}
}
