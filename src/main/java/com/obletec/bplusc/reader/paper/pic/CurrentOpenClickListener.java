package com.obletec.bplusc.reader.paper.pic;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

final class CurrentOpenClickListener implements View.OnClickListener {
	final MnPaperPicture picture;

	CurrentOpenClickListener(MnPaperPicture paramMnPaperPictrue) {
		this.picture = paramMnPaperPictrue;
	}

	@Override
	public final void onClick(View paramView) {

		// Runs the task through the login helper, using the static current instance as context.
		LoginHelper.login(MnPaperPicture.currentInstance, this.picture.currentOpenTask);
	}
}
