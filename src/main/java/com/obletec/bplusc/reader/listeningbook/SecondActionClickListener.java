package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

final class SecondActionClickListener implements View.OnClickListener {
    final ListeningBookActivity	activity;

    SecondActionClickListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void onClick(View v) {
		// Delegates entirely to access$200 on the activity; the clicked view is not used.
		ListeningBookActivity.access$200(this.activity);
	}
}
