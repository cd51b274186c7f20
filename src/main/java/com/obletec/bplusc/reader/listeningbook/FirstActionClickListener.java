package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

final class FirstActionClickListener implements View.OnClickListener {
    final ListeningBookActivity	activity;

    FirstActionClickListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void onClick(View v) {
		// Delegates entirely to showChapterList on the activity; the clicked view is not used.
		this.activity.showChapterList();
	}
}
