/*
 * Receives the message posted by LoadTimeoutTask, without checking its what code. If a reader
 * instance exists, the handler sets its load state back to idle, lets it handle the timeout, and
 * shows a network-error toast.
 */
package com.obletec.bplusc.reader.paper;

import android.os.Handler;
import com.obletec.bplusc.reader.book.LoadState;
import android.os.Message;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

/**
 * Handler when network error
 */
final class NetworkErrorHandler extends Handler {
	/**
	 * Client
	 */
	final PaperWebViewClient client;
	/**
	 * Construction
	 */
	NetworkErrorHandler(final PaperWebViewClient client) {
		super();
		
		this.client = client;
	}

	@Override
	public final void handleMessage(final Message message) {

		if(MnPaperReader.getInstance() != null) {
			MnPaperReader.getInstance().loadState = LoadState.EIdle;
			MnPaperReader.getInstance().handleLoadTimeout();
			Toast.makeText(MnPaperReader.getInstance(), R.string.network_error_hint, Toast.LENGTH_SHORT).show();
		}
		
		super.handleMessage(message);
	}
}
