/*
 * Opens a plain web page whose URL is built by encoding the share info's comment ids, and does
 * nothing when no share info exists.
 */
package com.obletec.bplusc.reader.paper;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.web.SimpleWebPage;

final class ReaderWebPageTask extends LoginTask {
	final MnPaperReader reader;

	ReaderWebPageTask(MnPaperReader reader) {
		this.reader = reader;
	}

	@Override
	public final void execute() {
		if (this.reader.shareInfo == null) {
			return;
		}
		Intent intent = new Intent(MnPaperReader.context, SimpleWebPage.class);

		String url = DisplayUtils.encodeUrl(this.reader.shareInfo.getCommentIds()) ;
		intent.putExtra("URL", url);
		this.reader.startActivity(intent);
	}
}
