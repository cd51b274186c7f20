package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

final class SecondActionClickListener implements View.OnClickListener {
    final ListeningBookActivity	activity;

    SecondActionClickListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void onClick(View v) {
		// Delegates entirely to hideActionPanel on the activity; the clicked view is not used.
		this.activity.hideActionPanel();
	}
}
