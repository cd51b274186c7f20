package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

/**
 * Click handler that runs access$200 on the activity and then brings the player panel to the
 * front.
 */
final class ActivityClickListener implements View.OnClickListener {
	final ListeningBookActivity activity;

	ActivityClickListener(ListeningBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Runs before the panel switch, so the switch happens after whatever access$200 changes.
		ListeningBookActivity.access$200(activity);
		activity.panelSwitcher.show(activity.playerPanel);
	}
}
