/*
 * Handler that, for every message whatever its what or payload, hides the activity's tip view by
 * setting it to GONE.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class HideViewHandler extends Handler {
	final ListeningBookActivity activity;

	HideViewHandler(ListeningBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		activity.tipView.setVisibility(View.GONE);
	}
}
