/*
 * Runs once login handling finishes. Without a logged-in user it shows a warning toast; otherwise
 * content type 5 first requests chapter info, whose reply reaches messageHandler, and other types
 * download at once.
 */
package com.obletec.bplusc.reader.ui.block;

import android.os.Bundle;
import android.widget.Toast;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.ChapterInfoPresenter;
import com.melderio.client.dsxs.R;

final class DownloadLoginCallback extends LoginTask {
	DownloadLoginCallback(final BookListBlock owner) {
		this.owner = owner;
	}

	@Override
	public final void execute() {
		if (!owner.isLogin()) {
			Toast.makeText(owner.context,
					owner.context.getString(R.string.download_warning),
					Toast.LENGTH_SHORT).show();
		} else {
			if (owner.contentType.equalsIgnoreCase("5")) {
				String contentId = owner.contentId;
				String chapterId = owner.chapterId;

				// The presenter answers through the block's MessageHandler, which starts the
				// download after the reply.
				ChapterInfoPresenter ccp = new ChapterInfoPresenter(owner.context, owner.messageHandler);
				Bundle params = new Bundle();
				params.putString("contentId", contentId);
				params.putString("chapterId", chapterId);
				params.putString("pageId", owner.pageId);
				params.putString("blockId", owner.blockId);
				
				ccp.sendRequest(params);
			} else
				owner.startDownload();
		}
	}
	
    final BookListBlock owner;
}
