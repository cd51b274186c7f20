package com.obletec.bplusc.reader.comic;

import com.obletec.bplusc.view.CancelListener;

/**
 * isRequesting is cleared before onRequestCancelled runs, so that call already sees no request pending.
 */
final class ComicCancelListener implements CancelListener {
	final ComicReader reader;

	ComicCancelListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void cancel() {
		reader.isRequesting = false;
		reader.onRequestCancelled();
	}
}
