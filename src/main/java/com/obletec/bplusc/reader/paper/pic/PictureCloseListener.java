/*
 * A cancel, from the bottom loading panel, finishes the picture activity.
 */
package com.obletec.bplusc.reader.paper.pic;

import com.obletec.bplusc.view.CancelListener;

final class PictureCloseListener implements CancelListener {

	final MnPaperPicture picture;

	PictureCloseListener(MnPaperPicture picture) {
		this.picture = picture;
	}

	@Override
	public final void cancel() {
		this.picture.finish();
	}

}
