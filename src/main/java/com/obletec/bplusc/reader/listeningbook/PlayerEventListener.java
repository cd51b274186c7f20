/*
 * Relays playback engine events and seek bar gestures to the listening activity's views and seek
 * state. Position and buffer values are mapped onto thousandths, using timedDuration offline and
 * rangedDuration online. A seek runs in order: onStartTrackingTouch and onProgressChanged store
 * the target in the activity's seekPosition, then onStopTrackingTouch passes that value to the
 * engine's seek and updates the bar, time text and play button from the result. Offline,
 * seekPosition holds a time derived from the bar; online it holds the raw bar value.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

final class PlayerEventListener implements PlaybackListener {
	final ListeningBookActivity activity;

	PlayerEventListener(ListeningBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStopped() {
		activity.playButton.setBackgroundDrawable(SkinManager
				.getDrawable(R.drawable.listenbook_play));
	}

	/**
	 * 更新下载进度条
	 * 
	 * @param recvsize
	 */
	@Override
	public final void onProgress(int recvsize) {
		// A zero size is skipped. The buffered fraction is scaled by 1000, e.g. 512 received of a
		// totalSize of 2048 gives 0.25 and a secondary progress of 250; the play button icon is
		// also refreshed to match isPlaying.
		if (recvsize != 0) {
			float progress = (float) recvsize / activity.totalSize;
			activity.progressBar.setSecondaryProgress((int) (1000.0F * progress));
			Button button = activity.playButton;
			Resources resources = activity.getResources();
			int i;
			if (ListeningBookActivity.getEngine().isPlaying())
				i = R.drawable.listenbook_pause;
			else
				i = R.drawable.listenbook_play;
			button.setBackgroundDrawable(resources.getDrawable(i));
		}
	}

	/**
	 * 更新播放进度
	 * 
	 * @param pos
	 * @param content
	 */
	@Override
	public final void onPositionChanged(int pos, ContentInfo content) {
		// Position updates of zero are ignored. The long cast keeps pos * 1000 from overflowing an
		// int; e.g. pos 30000 with a duration of 120000 gives 30000000 / 120000 = 250, and the
		// time text shows formatSeconds(30). Offline, a zero timedDuration returns before the time
		// text is set; online, a zero rangedDuration only skips the bar update.
		if (pos != 0) {
			if (!activity.isOnline) {
				if (activity.timedDuration == 0l) {
					return;
				}
				int i = (int) ((long) pos * 1000 / activity.timedDuration);
				activity.progressDisplay.setProgress(i);
			} else if (activity.rangedDuration != 0l) {
				int i = (int) ((long) pos * 1000 / activity.rangedDuration);
				activity.progressDisplay.setProgress(i);
			}
			activity.progressDisplay.setTimeText(TimeFormatter.formatSeconds(pos / 1000));
		}
	}

	@Override
	public final void onTrackChanged(ContentInfo item) {
		Logger.error("ListeningBook", "onTrackChanged");
		activity.updateTrackInfo(item);
		activity.refreshChapterViews();
		activity.updateTitle();
	}

	@Override
	public final void onPaused() {
		activity.playButton.setBackgroundDrawable(SkinManager
				.getDrawable(R.drawable.listenbook_play));
	}

	@Override
	public final void onBuffering() {
		activity.bufferingView.setVisibility(View.VISIBLE);
		activity.showBuffering();
	}

	@Override
	public final void onControlsUpdated() {
		activity.bufferingView.setVisibility(View.GONE);
		// A next or previous chapter id that is null or the literal string "null" counts as
		// absent: that button is disabled and given its unavailable icon, and hasNextChapter
		// mirrors the next-chapter case.
		if (activity.chapterInfo.getNextChapterId() == null
				|| activity.chapterInfo.getNextChapterId().equals("null")) {
			activity.hasNextChapter = false;
			activity.nextButton.setEnabled(false);
			activity.nextButton
					.setBackgroundDrawable(SkinManager
							.getDrawable(R.drawable.cmcc_listen_next_not));
		} else {
			activity.hasNextChapter = true;
			activity.nextButton.setEnabled(true);
			activity.nextButton.setBackgroundDrawable(SkinManager
					.getDrawable(R.drawable.listenbook_next));
		}

		if (activity.chapterInfo.getPrevChapterId() == null
				|| activity.chapterInfo.getPrevChapterId().equals("null")) {
			activity.prevButton.setEnabled(false);
			activity.prevButton
					.setBackgroundDrawable(SkinManager
							.getDrawable(R.drawable.cmcc_listen_prev_not));
		} else {
			activity.prevButton.setEnabled(true);
			activity.prevButton.setBackgroundDrawable(SkinManager
					.getDrawable(R.drawable.listenbook_pre));
		}

	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// For a user drag, offline turns the bar value into a time, e.g. progress 500 with a
		// timedDuration of 200000 gives seekPosition 100000 and time text formatSeconds(100);
		// online stores the bar value and computes the shown time from rangedDuration.
		if (fromUser) {

			String timeText = null;
			long length = 0;
			if (!activity.isOnline) {
				length = activity.timedDuration;
				activity.seekPosition = length * progress / 1000;
				length = activity.seekPosition;
			} else {
				activity.seekPosition = progress;
				length = activity.rangedDuration * progress / 1000;
				// Online, a bar value of 1000 or more disables the bar and resets the online
				// player if one exists.
				if (activity.seekPosition >= 1000) {
					activity.progressBar.setEnabled(false);

					// 程序清除next的那一首缓存
					if (ListeningBookActivity.getEngine().getOnlinePlayer() != null) {
						ListeningBookActivity.getEngine().getOnlinePlayer()
								.reset();
					}
				}
			}

			timeText = TimeFormatter.formatSeconds(length / 1000);
			activity.progressDisplay
					.updateProgress(progress, timeText);
		} else {// 非用户自主拖动时，认为是自动拖动，根据当前播放的信息
			// Programmatic changes only keep seekPosition in step with the bar, without touching
			// the time text.
			long length = 0;
			if (!activity.isOnline) {
				long duration = activity.timedDuration;
				length = duration * progress / 1000;
				activity.seekPosition = length;
			} else {
				activity.seekPosition = progress;
			}

		}
		activity.autoHideController.reset(false);
	}

	/**
	 * 当用户刚刚单击了媒体播放器的play滑块时被调用
	 */
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

		Logger.debug("ListeningBook", "onStartTrackingTouch");
		int progress = seekBar.getProgress();
		long length = 0;
		if (!activity.isOnline) {
			length = activity.timedDuration;
			activity.seekPosition = length * progress / 1000;
			length = activity.seekPosition;
		} else {

			// With no online player, seekPosition keeps its previous value and the shown time
			// stays zero.
			if (ListeningBookActivity.getEngine().getOnlinePlayer() != null) {
				activity.seekPosition = progress;
				length = ListeningBookActivity.getEngine()
						.getOnlinePlayer().duration * progress / 1000;
				if (activity.seekPosition >= 1000) {
					activity.progressBar.setEnabled(false);

					// 程序清除next的那一首缓存
					ListeningBookActivity.getEngine().getOnlinePlayer()
							.reset();
				}
			}
		}

		String timeText = TimeFormatter.formatSeconds(length / 1000);
		activity.progressDisplay
				.showSeekTime(String.valueOf(timeText));
	}

	/**
	 * 当用户在媒体播放器的play滑块上单击鼠标并释放按钮后被调用
	 */
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		Logger.debug("ListeningBook", "onStopTrackingTouch.....");
		long shownTime = 0;

		// Offline, a paused local player shows the loading view and is started before the seek,
		// and any pendingSeek flag is cleared.
		if (!activity.isOnline) {
			if (ListeningBookActivity.getEngine().getLocalPlayer() != null) {

				ListeningBookActivity.getEngine().getLocalPlayer();
				if (!ListeningBook.isPlaying()) {

					// 如果是暂停的，就请加载，否则就直接获得播放
					activity.loadingView.setVisibility(View.VISIBLE);
					ListeningBookActivity.getEngine()
							.getLocalPlayer().startPlayback();
				}
				if (ListeningBookActivity.getEngine()
						.getLocalPlayer().pendingSeek) {
					ListeningBookActivity.getEngine()
							.getLocalPlayer().pendingSeek = false;
				}
			}

		}

		// 统一在这里调用，判断是否进行seek操作
		if (ListeningBookActivity.getEngine()
				.seek((int) activity.seekPosition) != 0) {

			// 不能定位到该时间点
			activity.progressBar.setProgress(0);
			// shownTime is always 0 here, so a failed seek shows a zero time and a disabled bar.
			activity.progressBar.setEnabled(false);
			String timeText = TimeFormatter.formatSeconds(shownTime);
			activity.progressDisplay.setTimeText(timeText);
			activity.progressDisplay.finishSeek();
		} else {
			// On success, onSeekFinished runs before the play button icon is set from isPlaying
			// and the seek display is finished.
			activity.onSeekFinished();
			Button button = activity.playButton;
			Resources resources = activity.getResources();
			int i;
			if (ListeningBookActivity.getEngine().isPlaying())
				i = R.drawable.listenbook_pause;
			else
				i = R.drawable.listenbook_play;
			button.setBackgroundDrawable(resources.getDrawable(i));
			activity.progressDisplay.finishSeek();
		}
	}

}
