/*
 * Receives a Drawable when an asynchronous image load finishes; DrawableLoadHandler makes the
 * call.
 */
package com.obletec.bplusc.reader.ui.block;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
	/**
	 * The drawable can be null when the file at the path could not be decoded.
	 */
	public abstract void onDrawableLoaded(Drawable drawable);
}
