/*
 * Click handler that applies the chosen play mode on the activity. In local mode it then clears
 * the paused flag, resets playProgress to zero and stops the local player, and in every mode it
 * closes the play-mode dialog.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

final class ApplyPlayModeClickListener implements View.OnClickListener {
    final ListeningBookActivity	activity;

    ApplyPlayModeClickListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void onClick(View v) {
		this.activity.applyPlayMode();
		if (!this.activity.isOnline) {
			if (ListeningBookActivity.getEngine().getLocalPlayer().isPaused) {
				ListeningBookActivity.getEngine().getLocalPlayer().isPaused = false;
			}
			this.activity.playProgress = 0;
			ListeningBookActivity.getEngine().getLocalPlayer().stopPlayback();
		}
		this.activity.playModeDialog.dismiss();
	}
}
