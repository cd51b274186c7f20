package com.obletec.bplusc.reader.listeningbook;

import com.obletec.bplusc.login.LoginTask;

/**
 * Login task that calls access$3200 with false and then closes the player.
 */
final class ResumePlaybackTask extends LoginTask {
	final ListeningBookActivity activity;

	ResumePlaybackTask(ListeningBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void execute() {
		// Runs before closePlayer.
		ListeningBookActivity.access$3200(activity, false);
		activity.closePlayer();
	}
}
