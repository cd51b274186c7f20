/*
 * Passes each progress value to the owning manager's onChapterStatus, together with the task's
 * index and chapterId, and skips this when no listener is set.
 */
package com.obletec.bplusc.download;

import com.obletec.bplusc.download.listener.ProgressListener;

final class ProgressCallback implements
		ProgressListener {
	final ChapterLoadTask task;

	ProgressCallback(final ChapterLoadTask task) {
		this.task = task;
	}

	@Override
	public final void onProgress(int progress) {
		if (task.owner.chapterListener != null) {
			task.owner.chapterListener.onChapterStatus(progress,
					task.index, task.chapterId);
		}
	}
}
