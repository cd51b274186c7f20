package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

/**
 * Click handler that runs hideActionPanel on the activity and then brings the player panel to the
 * front.
 */
final class ActivityClickListener implements View.OnClickListener {
	final ListeningBookActivity activity;

	ActivityClickListener(ListeningBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Runs before the panel switch, so the switch happens after whatever hideActionPanel changes.
		activity.hideActionPanel();
		activity.panelSwitcher.show(activity.playerPanel);
	}
}
