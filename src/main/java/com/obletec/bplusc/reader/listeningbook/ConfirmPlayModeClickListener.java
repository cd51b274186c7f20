/*
 * Click handler that confirms playback from the start. It resets playProgress, prepares the
 * activity, tags chapterInfo with type 0 and passes it to the engine, then calls play and closes
 * the confirm dialog.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

final class ConfirmPlayModeClickListener implements View.OnClickListener {
    final ListeningBookActivity	activity;

    ConfirmPlayModeClickListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void onClick(View v) {
		this.activity.playProgress = 0;
		// In local mode, any current local player is stopped and attach is called before
		// preparing. In online mode, an existing streaming player is reset instead.
		if (!this.activity.isOnline) {
			if (ListeningBookActivity.getEngine().getLocalPlayer() != null) {
				ListeningBookActivity.getEngine().getLocalPlayer().stopPlayback();
			}
			ListeningBookActivity.getEngine().attach(this.activity.context);
			this.activity.preparePlay();
			this.activity.chapterInfo.setType(0);
			ListeningBookActivity.getEngine().setChapterInfo(this.activity.chapterInfo);
		} else {
			if (ListeningBookActivity.getEngine().getOnlinePlayer() != null) {
				ListeningBookActivity.getEngine().getOnlinePlayer().reset();
			}
			this.activity.preparePlay();
			this.activity.chapterInfo.setType(0);
			ListeningBookActivity.getEngine().setChapterInfo(this.activity.chapterInfo);
			// When there is still no streaming player, detach is called before play.
			if (ListeningBookActivity.getEngine().getOnlinePlayer() == null) {
				ListeningBookActivity.getEngine().detach(this.activity.context);
			}
		}
		ListeningBookActivity.getEngine().play();
		this.activity.playConfirmDialog.dismiss();
	}
}
