/*
 * Page that adds an image URL and its Bitmap to ReaderPage; reset recycles the bitmap and clears
 * both fields.
 */
package com.obletec.bplusc.reader.text;

import android.graphics.Bitmap;

public final class ImagePage extends ReaderPage {
	private boolean valid = true;
	private String url = null;
	private Bitmap bitmap = null;

	/**
	 * 构造函数。
	 * 
	 * @param url
	 */
	public ImagePage(String url) {
		this.url = url;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void reset() {
		super.reset();
		// Skips bitmaps that are already recycled.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		// valid becomes false here and is never set back to true in this class.
		valid = false;
		bitmap = null;
		url = null;
	}

	/**
	 * 设置图片对象。
	 * 
	 * @param bitmap
	 */
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * 获取保存的URL。
	 */
	public final String getUrl() {
		return this.url;
	}

	/**
	 * 获得图片对象。
	 */
	public final Bitmap getBitmap() {
		return this.bitmap;
	}
}
