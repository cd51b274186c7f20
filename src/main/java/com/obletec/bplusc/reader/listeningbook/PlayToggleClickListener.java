/*
 * Toggles the shared engine between play and pause from the player button, with separate offline
 * and online paths, then resets the activity's auto-hide controller.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

import com.obletec.bplusc.util.Logger;

/**
 * 单击图书播放界面的播放/暂停按钮
 * 
 */
final class PlayToggleClickListener implements View.OnClickListener {
	final ListeningBookActivity activity;

	PlayToggleClickListener(ListeningBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.isOnline) {
			if (ListeningBookActivity.getEngine().isPlaying()) {
				ListeningBookActivity.getEngine().pause();
			} else {
				if (ListeningBookActivity.getEngine().getLocalPlayer() == null) {
					ListeningBookActivity.getEngine().attach(activity.context);
				}
				ListeningBookActivity.getEngine().play();
			}
		} else {
			// Audio focus is requested only when about to start playing; if it is refused, the
			// click returns early and the auto-hide reset below is skipped.
			if (!ListeningBookActivity.getEngine().isPlaying()
					&& !AudioFocusManager.getInstance(activity)
							.requestAudioFocus()) {
				Logger.info("ListeningBook", "can't get audio focus");
				return;
			}
			if (ListeningBookActivity.getEngine().isPlaying()) {
				ListeningBookActivity.getEngine().pause();
			} else {
				// Before playing online, detach is called when no online player exists yet, while
				// the offline path calls attach for a missing local player.
				if (ListeningBookActivity.getEngine().getOnlinePlayer() == null) {
					ListeningBookActivity.getEngine().detach(activity.context);
				}
				ListeningBookActivity.getEngine().play();
			}
		}
		activity.autoHideController.reset(false);
	}
}
