/*
 * A login task that, once run, requests the fascicle list of the downloader's content through a
 * FascicleListPresenter, which reports back to the downloader's handler. Cancelling does nothing.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.obletec.bplusc.downloadmanager.DownloadUtils;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.presenter.FascicleListPresenter;

import java.util.HashMap;

final class ContentDownloadTask extends LoginTask {
	final BookshelfDownloader parent;

	ContentDownloadTask(BookshelfDownloader bookshelfDownloader) {
		parent = bookshelfDownloader;
	}

	@Override
	public final void execute() {
		DownloadUtils.getInstance();
		Context context = parent.context;
		String key = parent.content.contentId;
		Handler handler = parent.handler;
		Bundle bundle = new Bundle();
		bundle.putString("contentId", key);
		// Asks in one request for entries starting at the first, with a count of 9999.
		bundle.putInt("start", 1);
		bundle.putInt("count", 9999);
		HashMap customHeadersMap = new HashMap();
		// The encoded msisdn comes from the login model for this context and is sent as a custom
		// request header.
		customHeadersMap.put("x-obletec-msisdn", LoginModel.getInstance(context).getEncodedMsisdn());
		bundle.putSerializable("hesders", customHeadersMap);
		
		FascicleListPresenter presenter = new FascicleListPresenter(context, handler);
		presenter.sendRequest(bundle);
	}

	@Override
	public final void onCancel() {
	}
}
