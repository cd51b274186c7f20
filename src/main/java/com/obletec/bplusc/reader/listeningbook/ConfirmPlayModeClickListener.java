package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

final class ConfirmPlayModeClickListener implements View.OnClickListener {
    final ListeningBookActivity	activity;

    ConfirmPlayModeClickListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void onClick(View v) {
		// Restarts from the beginning: progress and the chapter start position are both reset to
		// 0.
		this.activity.playProgress = 0;
		if (!this.activity.isOnline) {
			// Local mode stops any current local player and attaches the context again before
			// preparing.
			if (ListeningBookActivity.access$5000().getLocalPlayer() != null) {
				ListeningBookActivity.access$5000().getLocalPlayer().stop();
			}
			ListeningBookActivity.access$5000().attach(this.activity.context);
			this.activity.preparePlay();
			this.activity.chapterInfo.setStartPosition(0);
			ListeningBookActivity.access$5000().setChapterInfo(this.activity.chapterInfo);
		} else {
			if (ListeningBookActivity.access$5000().getOnlinePlayer() != null) {
				ListeningBookActivity.access$5000().getOnlinePlayer().stop();
			}
			this.activity.preparePlay();
			this.activity.chapterInfo.setStartPosition(0);
			ListeningBookActivity.access$5000().setChapterInfo(this.activity.chapterInfo);
			// Online mode creates an online player through detach only when none exists.
			if (ListeningBookActivity.access$5000().getOnlinePlayer() == null) {
				ListeningBookActivity.access$5000().detach(this.activity.context);
			}
		}
		ListeningBookActivity.access$5000().play();
		this.activity.playConfirmDialog.dismiss();
	}
}
