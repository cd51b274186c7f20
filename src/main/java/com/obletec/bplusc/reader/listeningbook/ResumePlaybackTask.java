package com.obletec.bplusc.reader.listeningbook;

import com.obletec.bplusc.login.LoginTask;

/**
 * Login task that calls continuePlayback with false and then closes the player.
 */
final class ResumePlaybackTask extends LoginTask {
	final ListeningBookActivity activity;

	ResumePlaybackTask(ListeningBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void execute() {
		// Runs before closePlayer.
		activity.continuePlayback(false);
		activity.closePlayer();
	}
}
