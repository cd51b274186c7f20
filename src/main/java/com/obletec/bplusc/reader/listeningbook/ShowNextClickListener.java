/*
 * Click handler that calls showNext on the activity on each click, whatever view was clicked.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

final class ShowNextClickListener implements View.OnClickListener {
    final ListeningBookActivity	activity;

    ShowNextClickListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void onClick(View v) {
		this.activity.showNext();
	}
}
