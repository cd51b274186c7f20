/*
 * Restarts the mini player from the first playlist-holder item, then plays and dismisses the
 * view's dialog. Outside playlist mode it stops any local player and attaches the engine to the
 * context. In playlist mode it resets any online player and detaches only when no online player
 * exists.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.view.View;

final class MiniPlayerToggleListener implements View.OnClickListener {

	MiniPlayerToggleListener(MiniPlayerView owner) {
		view = owner;
	}

	@Override
	public final void onClick(View v) {
		// Any pending play is cancelled before the current content changes.
		view.cancelPendingPlay();

		if (!view.playlistMode) {
			if (MiniPlayerView.getPlayer().getPlayerEngine().getLocalPlayer() != null) {
				MiniPlayerView.getPlayer().getPlayerEngine().getLocalPlayer().stopPlayback();
			}

			MiniPlayerView.getPlayer().getPlayerEngine().attach(view.context);
			view.resetProgress();
			view.playlistHolder.setCurrentIndex(0);
			MiniPlayerView.getPlayer().setCurrentContent(view.playlistHolder.getCurrentItem());
		} else {
			if (MiniPlayerView.getPlayer().getPlayerEngine().getOnlinePlayer() != null) {
				MiniPlayerView.getPlayer().getPlayerEngine().getOnlinePlayer().reset();
			}

			view.resetProgress();
			view.playlistHolder.setCurrentIndex(0);
			MiniPlayerView.getPlayer().setCurrentContent(view.playlistHolder.getCurrentItem());
			if (MiniPlayerView.getPlayer().getPlayerEngine().getOnlinePlayer() == null) {
				MiniPlayerView.getPlayer().getPlayerEngine().detach(view.context);
			}
		}
		MiniPlayerView.getPlayer().getPlayerEngine().play();

		view.dialog.dismiss();
	}

	final MiniPlayerView view;
}
