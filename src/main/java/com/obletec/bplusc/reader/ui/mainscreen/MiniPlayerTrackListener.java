/*
 * Mirrors the player engine's state onto the mini player's buttons, progress bar and played-time
 * label. Buffering disables both buttons. A controls update re-enables play, picks the pause or
 * play image from isPlaying, and sets hasNext and the next button from nextContentId. The seek bar
 * callbacks and onProgress do nothing.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.widget.SeekBar;

import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.reader.listeningbook.PlaybackListener;
import com.obletec.bplusc.reader.listeningbook.TimeFormatter;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

final class MiniPlayerTrackListener implements PlaybackListener {

	MiniPlayerTrackListener(MiniPlayerView owner) {
		view = owner;
	}

	@Override
	public final void onBuffering() {

		view.playButton.setEnabled(false);
		view.nextButton.setEnabled(false);
		view.nextButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.listening_book_mini_next_not));
	}

	@Override
	public final void onControlsUpdated() {
		view.playButton.setEnabled(true);
		view.playButton.setBackgroundDrawable(SkinManager.getDrawable(MiniPlayerView.getPlayer().getPlayerEngine().isPlaying() ? R.drawable.listenbook_mini_pause
				: R.drawable.listenbook_mini_play));

		// The literal string "null" counts as no next content, the same as a null reference.
		if (view.nextContentId == null || view.nextContentId.equals("null")) {
			view.hasNext = false;
			view.nextButton.setEnabled(false);
			view.nextButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.listening_book_mini_next_not));
		} else {
			view.hasNext = true;
			view.nextButton.setEnabled(true);
			view.nextButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.listenbook_mini_next));
		}
	}

	@Override
	public final void onPaused() {
		Logger.debug("MINI_PLAYER_VIEW", "onTrackPause");

		view.playButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.listenbook_mini_play));
	}

	@Override
	public final void onPositionChanged(final int position, final ContentInfo contentInfo) {

		// Position 0 or missing content skips the update and leaves the last progress shown.
		if (contentInfo == null || position == 0) {
			;
		} else {

			if (contentInfo.isStreaming()) {
				// The zero check avoids division by zero. Streaming content uses durationSeconds,
				// while local content uses its own duration.
				if (view.durationSeconds != 0) {
					// The 1000L makes the product long, so a large position cannot overflow int.
					// For example, position 30000 with a duration of 120000 gives progress 250.
					view.progressBar.setProgress((int) ((position * 1000L) / (int) view.durationSeconds));
				}
			} else {
				if (contentInfo.getDuration() != 0) {
					view.progressBar.setProgress((int) ((position * 1000L) / (int) contentInfo.getDuration()));
				}
			}
			// Integer division drops the remainder; for example, position 61500 formats as 61
			// seconds.
			view.setPlayedTime(TimeFormatter.formatSeconds(position / 1000));
		}
	}

	@Override
	public final void onProgress(final int progress) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopped() {

		Logger.error("MINI_PLAYER_VIEW", "onTrackStop");

		view.playButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.listenbook_mini_play));
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onTrackChanged(ContentInfo contentInfo) {
		Logger.debug("MINI_PLAYER_VIEW", "onTrackChanged");

		// Track info is updated before refreshView, so the redraw shows the new content.
		view.updateTrackInfo(contentInfo);

		view.refreshView();
	}

	final MiniPlayerView view;
}
