/*
 * Runs setup on the main activity only while mBookshelfContactFound is false. It opens the first
 * registration page, runs the device and base config checks, prepares the jquery directory under
 * the app's data folder and deletes apk files through HttpUtils.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.httpservice.download.HttpUtils;

public final class MainInitializer {
	final LocalMainActivity mRefreshMainFileLibraryActivity;

	public MainInitializer(LocalMainActivity mainActivity) {
		mRefreshMainFileLibraryActivity = mainActivity;
	}

	public final void initialize() {
		if (!mRefreshMainFileLibraryActivity.mBookshelfContactFound) {
			mRefreshMainFileLibraryActivity.openFirstRegistPage();
			mRefreshMainFileLibraryActivity.checkDeviceCheck();
			mRefreshMainFileLibraryActivity.checkBaseConfig();
			LocalMainActivity.initJqueryDirectory(mRefreshMainFileLibraryActivity.context, "/data/data/com.melderio.client.dsxs/jquery/");
			HttpUtils.deleteApkFiles();
		}
	}
}
