package com.obletec.bplusc.reader.ui.mainscreen;

import android.view.View;

final class MiniPlayerToggleListener implements View.OnClickListener {

	MiniPlayerToggleListener(MiniPlayerView owner) {
		view = owner;
	}

	@Override
	public final void onClick(View v) {
		// Any pending play is cancelled before the players are rebuilt.
		view.cancelPendingPlay();

		// Normal mode recreates the normal player. Playlist mode releases the playlist player and
		// creates one only if none exists after setPlaylist. Both restart the list at index 0.
		if (!view.playlistMode) {
			if (MiniPlayerView.getPlayer().getNormalPlayer() != null) {
				MiniPlayerView.getPlayer().getNormalPlayer().release();
			}

			MiniPlayerView.getPlayer().createNormalPlayer(view.context);
			view.resetProgress();
			view.playlistHolder.setCurrentIndex(0);
			MiniPlayerView.getPlayer().setPlaylist(view.playlistHolder);
		} else {
			if (MiniPlayerView.getPlayer().getPlaylistPlayer() != null) {
				MiniPlayerView.getPlayer().getPlaylistPlayer().release();
			}

			view.resetProgress();
			view.playlistHolder.setCurrentIndex(0);
			MiniPlayerView.getPlayer().setPlaylist(view.playlistHolder);
			if (MiniPlayerView.getPlayer().getPlaylistPlayer() == null) {
				MiniPlayerView.getPlayer().createPlaylistPlayer(view.context);
			}
		}
		MiniPlayerView.getPlayer().play();

		view.dialog.dismiss();
	}

	final MiniPlayerView view;
}
