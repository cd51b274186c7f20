/*
 * Opens the reader on the encoded form of the URL the picture activity was started with, ignoring
 * any later navigation.
 */
package com.obletec.bplusc.reader.paper.pic;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.paper.DisplayUtils;
import com.obletec.bplusc.reader.paper.MnPaperReader;

final class OriginalOpenTask extends LoginTask {
	final MnPaperPicture picture;

	OriginalOpenTask(MnPaperPicture picture) {
		this.picture = picture;
	}

	@Override
	public final void execute() {
		Intent intent = new Intent(MnPaperPicture.currentInstance,
				MnPaperReader.class);
		String url = DisplayUtils.encodeUrl(this.picture.originalUrl);
		intent.putExtra("URL", url);
		this.picture.startActivity(intent);
	}
}
