/*
 * Holder keeping one ImageView reference, read by ImageCardView when it sets image URIs.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.widget.ImageView;

public final class ImageHolder {
	public ImageView imageView;
}
