/*
 * A startup step run from a handler message. If the app version is known and differs from the
 * version stored in preferences, it opens the new function remind page for a result and starts a
 * LoadDataTask with true. Otherwise it builds the main screen: it sets the main layout, sets up
 * the play info bar, initialises the views, starts the wifi connect manager, loads channel data,
 * registers receivers, starts background services and loads recently read items.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.block.NewFunctionRemindPageActivity;
import com.obletec.bplusc.drm.LoadDataTask;
import com.obletec.bplusc.util.ErrorMessages;
import com.renvilia.reader.wifi.connecter.WifiConnectManager;

final class StartupHandler extends Handler {
	final LocalMainActivity mRefreshMainFileLibraryActivity;

	StartupHandler(LocalMainActivity mainActivity) {
		mRefreshMainFileLibraryActivity = mainActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		String currentVersion = ErrorMessages.getVersion();
		// A null version never shows the remind page. For example, a version equal to the stored
		// one also skips it and builds the main screen.
		boolean showRemindeNewFunction = currentVersion != null && !currentVersion.equals(ReaderPreferences.getPrecedeUpdateVersion());
		if (showRemindeNewFunction){
			Intent intent = new Intent(mRefreshMainFileLibraryActivity.context, NewFunctionRemindPageActivity.class);
			// Request code 0 is used, and on this path the handler does not build the main screen.
			mRefreshMainFileLibraryActivity.startActivityForResult(intent, 0);
			LoadDataTask loadDataTask = new LoadDataTask();
			Boolean[] parameters = new Boolean[1];
			parameters[0] = Boolean.valueOf(true);
			loadDataTask.execute(parameters);
		} else {
			// The content view is set first, so the play info bar and initViews run against the
			// layout being shown.
			mRefreshMainFileLibraryActivity.setContentView(mRefreshMainFileLibraryActivity.mainLayout);
			mRefreshMainFileLibraryActivity.playInfoBar.setup();
			mRefreshMainFileLibraryActivity.initViews();
			WifiConnectManager.start(mRefreshMainFileLibraryActivity.context.getApplicationContext(), null);
			mRefreshMainFileLibraryActivity.initChannelData();
			mRefreshMainFileLibraryActivity.registerReceivers();
			mRefreshMainFileLibraryActivity.startBackgroundServices();
			mRefreshMainFileLibraryActivity.loadRecentlyRead();
		}
	}
}
