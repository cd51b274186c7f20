/*
 * Opens the share web page for the reader's current share info. When there is no share info, it
 * does nothing. The page URL is always passed. The share URL, picture URL, sr value and comment
 * ids are added as extras only when they are non-empty, so the receiving page sees missing extras
 * rather than blank ones.
 */
package com.obletec.bplusc.reader.paper;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.web.ShareWebPage;

final class ReaderShareTask extends LoginTask {
	final MnPaperReader reader;

	ReaderShareTask(MnPaperReader reader) {
		this.reader = reader;
	}

	@Override
	public final void execute() {
		if (this.reader.shareInfo == null) {
			return;
		}
		Intent intent = new Intent(MnPaperReader.context, ShareWebPage.class);

		intent.putExtra("URL", this.reader.shareInfo.getPageUrl());

		// 存在分享信息时，分别将各部分设置为url参数
		String shareUrl = this.reader.shareInfo.getShareUrl();
		String picUrl = this.reader.shareInfo.getPicUrl();
		String sr = this.reader.shareInfo.getSr();
		String ids = this.reader.shareInfo.getCommentIds();

		if ((shareUrl != null) && (shareUrl.length() > 0))
			intent.putExtra("SHARE_CONTENT_SHARE_URL", shareUrl);
		if ((picUrl != null) && (picUrl.length() > 0))
			intent.putExtra("SHARE_CONTENT_PIC_URL", picUrl);
		if ((sr != null) && (sr.length() > 0))
			intent.putExtra("SHARE_CONTENT_SR", sr);
		if ((ids != null) && (ids.length() > 0)) {
			intent.putExtra("SET_COMMENT_IDS", ids);
		}
		this.reader.startActivity(intent);
	}
}
