/*
 * Login task that clears loginRequired and reports success. It then either initializes and
 * refreshes the reader or notifies startListener.
 */
package com.obletec.bplusc.reader.comic;

import com.obletec.bplusc.login.LoginTask;

final class ComicStartAgent extends LoginTask {

	ComicStartAgent(ComicReader comicReader) {
		super();
		reader = comicReader;
	}

	@Override
	public final void execute() {
		reader.loginRequired = false;
		reader.onLoginSucceeded();
		// needInit is static, so its value is shared by every ComicReader.
		if (ComicReader.needInit) {
			reader.initReader();
			reader.refreshViews();
		} else if (reader.startListener != null)
			reader.startListener.onStart();
	}

	@Override
	public final void onCancel() {
		// Cancelling exits the reader only while ComicReader.getInstance returns an instance.
		if (ComicReader.getInstance() != null)
			reader.exitReader();
	}

	final ComicReader reader;
}
