/*
 * Handler that finishes magazine loading when message code 1 arrives; other codes are ignored.
 */
package com.obletec.bplusc.reader.mag;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obletec.bplusc.util.Logger;

/**
 * Handler receives message when magazine loading completed
 * 
 */
public final class MagazineLoadedHandler
		extends Handler {

	final MagazineReader reader;

	public MagazineLoadedHandler(MagazineReader reader) {
		this.reader = reader;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// The loadCompleted flag makes this run only once; later code-1 messages do
				// nothing.
				if (!this.reader.loadCompleted) {
					this.reader.loading = false;
					// The loading view is hidden only when both readerView and its loadingView
					// exist; hideLoading still runs either way.
					if (this.reader.readerView != null
							&& this.reader.readerView.loadingView != null) {
						this.reader.readerView.loadingView
								.setVisibility(View.GONE);
						this.reader.readerView.loadingView.setFinished(
								true);
						Logger.info(MagazineReader.TAG,
								"dismiss NOVAREAD, magazine loading completed");
					}
					this.reader.hideLoading();
					this.reader.loadCompleted = true;
					this.reader.onLoadCompleted();
				}
				break;
		}
	}

}
