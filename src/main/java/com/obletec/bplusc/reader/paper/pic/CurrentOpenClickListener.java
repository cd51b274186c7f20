/*
 * A click runs the current-open task through the login helper, with the current picture activity
 * as context.
 */
package com.obletec.bplusc.reader.paper.pic;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

final class CurrentOpenClickListener implements View.OnClickListener {
	final MnPaperPicture picture;

	CurrentOpenClickListener(MnPaperPicture picture) {
		this.picture = picture;
	}

	@Override
	public final void onClick(View view) {

		LoginHelper.login(MnPaperPicture.currentInstance, this.picture.currentOpenTask);
	}
}
