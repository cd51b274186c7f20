/*
 * Opens the reader on whatever page the picture web view shows right now. The web view's current
 * URL is converted with toReaderUrl, so the reader follows navigation done inside the picture page
 * rather than the starting URL. The share URL and share picture URL are passed only when
 * non-empty.
 */
package com.obletec.bplusc.reader.paper.pic;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.paper.DisplayUtils;
import com.obletec.bplusc.reader.paper.MnPaperReader;
import com.obletec.bplusc.util.Logger;

final class CurrentOpenTask extends LoginTask {
	final MnPaperPicture picture;

	CurrentOpenTask(MnPaperPicture picture) {
		this.picture = picture;
	}

	@Override
	public final void execute() {
		Intent intent = new Intent(MnPaperPicture.currentInstance,
				MnPaperReader.class);
		Logger.debug(this.picture.TAG,
				"mWebView.getUrl()= " + this.picture.webView.getUrl());
		intent.putExtra("URL",
				DisplayUtils.toReaderUrl(this.picture.webView.getUrl()));

		if ((this.picture.shareContentShareUrl != null)
				&& (this.picture.shareContentShareUrl.length() > 0)) {
			intent.putExtra("SHARE_CONTENT_SHARE_URL",
					this.picture.shareContentShareUrl);
		}
		if ((this.picture.shareContentPicUrl != null)
				&& (this.picture.shareContentPicUrl.length() > 0)) {
			intent.putExtra("SHARE_CONTENT_PIC_URL",
					this.picture.shareContentPicUrl);
		}
		this.picture.startActivity(intent);
	}
}
