/*
 * Gives page bitmaps by position and takes the controller's page requests.
 */
package com.neusoft.reader.ui.pageflip;

import android.graphics.Bitmap;

public interface PageProvider {

	Bitmap getPageBitmap(int pageNum);

	void requestPage(int position);

	void reset();
	void release();
}
