/*
 * Login task that loads content once login succeeds. It tries the pending content id first, then
 * the retry id, then the current contentId. When login is cancelled and nothing is playing, it
 * stops the engine and exits listening.
 */
package com.obletec.bplusc.reader.listeningbook;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.util.Logger;

final class PlayerLoginTask extends LoginTask {
    final ListeningBookActivity	activity;

    PlayerLoginTask(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void execute() {
		// If the pending or retry flag is set but its id is null, nothing is loaded and the later
		// ids are not tried.
		if (this.activity.hasPendingContent) {
			if (null != this.activity.pendingContentId) {
				this.activity.loadContent(this.activity.pendingContentId);
			}
		} else {
			if (this.activity.hasRetryContent) {
				if (null != this.activity.retryContentId) {
					this.activity.loadContent(this.activity.retryContentId);
				}
			} else {
				this.activity.loadContent(this.activity.contentId);
			}
		}
	}

	@Override
	public final void onCancel() {
    	Logger.error("ListeningBook", String.valueOf(System.currentTimeMillis()));
		if (!ListeningBookActivity.getEngine().isPlaying()) {
			ListeningBookActivity.getEngine().stop();
			this.activity.exitListening();
		}
	}
}
