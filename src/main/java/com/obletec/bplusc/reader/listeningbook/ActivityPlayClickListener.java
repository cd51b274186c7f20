/*
 * Click handler that calls resetPanels on the activity and then shows the player panel, so the
 * panel switch always follows the reset.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

final class ActivityPlayClickListener implements View.OnClickListener {
	final ListeningBookActivity activity;

	ActivityPlayClickListener(ListeningBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.resetPanels();
		activity.panelSwitcher.show(activity.playerPanel);
	}
}
