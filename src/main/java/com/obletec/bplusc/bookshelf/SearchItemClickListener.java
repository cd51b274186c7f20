package com.obletec.bplusc.bookshelf;

import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.database.model.DownloadEntry;

final class SearchItemClickListener implements
		AdapterView.OnItemClickListener {
	final LocalSearchActivity activity;

	SearchItemClickListener(LocalSearchActivity localSearchActivity) {
		activity = localSearchActivity;
	}

	/**
	 * Only found books open (the search finds finished downloads); a tap on an empty cell does
	 * nothing. The keyboard is hidden first; audio books go to the reader launcher, local files to
	 * the local-file opener.
	 */
	@Override
	public final void onItemClick(AdapterView adapterView, View view, int i,
			long l) {
		DownloadEntry downloadEntry = (DownloadEntry) activity.adapter
				.getItem(i);
		if (downloadEntry.selectable) {
			activity.hideSoftInput();
			if (BookTypeUtil.isAudioBook(downloadEntry.contentType)) {
				activity.bookShelfUtil.startReader(downloadEntry);
			} else {
				activity.bookShelfUtil.startLocalReader(downloadEntry);
			}
		}
	}
}
