/*
 * Handles TTS progress. The value is stored on the BookReader first, then applied, then the view
 * is redrawn and progress is saved.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.reader.TtsProgressListener;

/**
 * @ClassName: PageIndexListener
 * @Description:  播放进度条,TTS进度更新
 */

final class PageIndexListener implements TtsProgressListener {
	
	PageIndexListener(BookReader reader) {
		this.reader = reader;
	}
	
	@Override
	public final void onProgressChanged(int progress) {
		reader.ttsProgress = progress;
		reader.applyTtsProgress(progress);
		reader.refreshView();
		reader.saveProgress();
	}
	
	final BookReader reader;
}
