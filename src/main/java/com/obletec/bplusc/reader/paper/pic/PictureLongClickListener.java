/*
 * Consumes every long click on the picture web view, so no other long-press handling runs.
 */
package com.obletec.bplusc.reader.paper.pic;

import android.view.View;

final class PictureLongClickListener implements View.OnLongClickListener{
	
	final MnPaperPicture picture;

	PictureLongClickListener(MnPaperPicture picture) {
		this.picture = picture;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
	
}
