/*
 * Click handler that asks the activity to play the previous item through playPrevious; the clicked
 * view is not used.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

final class PrevClickListener implements View.OnClickListener {
    final ListeningBookActivity	activity;

    PrevClickListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void onClick(View v) {
		this.activity.playPrevious();
	}
}
