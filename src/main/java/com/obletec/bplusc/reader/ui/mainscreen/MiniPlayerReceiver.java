/*
 * Keeps the MiniPlayerView in step with player broadcasts. On a play-info update it copies the
 * current content's language and raw duration, derives durationSeconds, and installs the view's
 * track listener on the application's player engine. On playback completion it resets the progress
 * bar, time label and play button, and stops or resets whichever player exists. It then either
 * plays the next item or offers the switch dialog, depending on the continue-play preference.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.listeningbook.ListeningBookApplication;
import com.obletec.bplusc.reader.listeningbook.ListeningBookConstants;
import com.obletec.bplusc.reader.listeningbook.TimeFormatter;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

final class MiniPlayerReceiver extends BroadcastReceiver {

	MiniPlayerReceiver(MiniPlayerView owner) {
		view = owner;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {

		Logger.error("MINI_PLAYER_VIEW", "into BroadcastReceiver, action = " + intent.getAction());

		final String action = intent.getAction();

		if ("action_update_playinfo_com.melderio.client.dsxs".equals(action)) {
			// The player must have current content here; a null would throw.
			view.trackLanguage = MiniPlayerView.getPlayer().getCurrentContent().getLanguage();

			view.rawDuration = MiniPlayerView.getPlayer().getCurrentContent().getRawDuration();
			// durationSeconds is rawDuration divided by ListeningBookConstants.ratio,
			// truncated to long. It feeds streaming progress in the track listener.
			view.durationSeconds = (long) (view.rawDuration / ListeningBookConstants.ratio);
			view.trackListener.onTrackChanged(MiniPlayerView.getPlayer().getCurrentContent());

			// The same listener is registered on the engine, so later position and state callbacks
			// reach this view.
			ListeningBookApplication.getInstance().getPlayerEngine().setListener(view.trackListener);

		} else if (action.equals("com.melderio.client.dsxs.listeningbook.palyedcomplete")) {

			view.progressBar.setProgress(0);
			view.setPlayedTime(TimeFormatter.formatSeconds(0L));
			view.playButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.listenbook_mini_play));

			// The preference is read before the players are stopped and the progress is reset.
			boolean isContiPlay = ReaderPreferences.isListeningBookContinuePlay();
			if (MiniPlayerView.getPlayer().getPlayerEngine().getLocalPlayer() != null) {
				MiniPlayerView.getPlayer().getPlayerEngine().getLocalPlayer().stopPlayback();
			}

			if (MiniPlayerView.getPlayer().getPlayerEngine().getOnlinePlayer() != null) {
				MiniPlayerView.getPlayer().getPlayerEngine().getOnlinePlayer().reset();
			}

			view.resetProgress();

			if (isContiPlay) {
				// The next item is the playlist holder's next item in playlist mode. Otherwise it
				// is nextContentId when hasNext is true, else null. For example, with hasNext
				// false the result is null and the dialog path runs.
				if ((view.playlistMode ? view.playlistHolder.getNextItem()
						: view.hasNext ? view.nextContentId : null) == null) {
					// 没有下一个可播放内容时弹出切换dialog
					if (view.canShowSwitchDialog()) {
						view.getSwitchDialog().show();
					}
				} else {
					view.playNext();
				}

			} else {
				// 收到播放完的消息，若未选择自动播放，则弹出切换dialog
				if (view.canShowSwitchDialog()) {
					view.getSwitchDialog().show();
				}
			}

		} else {
			action.equals("WEB_VIEW_REFRESH_ACTION_com.melderio.client.dsxs");
		}
	}

	final MiniPlayerView view;
}
