package com.obletec.bplusc.reader.comic;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

final class ComicPrevChapterListener implements View.OnClickListener {
	final ComicReader reader;

	ComicPrevChapterListener(ComicReader reader) {
		this.reader = reader;
	}

	@Override
	public void onClick(View view) {
		// The tracking event is sent before any check, so it is logged even when offline.
		reader.startTrackOKEvent("rc_end_recommend", "rcer_prevChapter", reader.trackInfo);
		// Only a fee of exactly "0" opens the chapter directly through openPrevChapter; any other value
		// goes through login first. chapterInfo and its fee must be non-null. Offline exits the
		// reader on both paths.
		if (reader.chapterInfo.getPrevChapterFee().equals("0")) {
			Logger.debug("ComicReader", "onCreateDialog onClick entered");
			if (NetworkMonitor.getInstance(reader.context).isConnected()) {
				ComicReader.openPrevChapter(reader);
			} else {
				Toast.makeText(reader.context, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
				reader.exitReader();
			}
		} else {
			if (NetworkMonitor.getInstance(reader.context).isConnected()) {
				LoginHelper.login(reader.context, reader.prevChapterTask);
			} else {
				Toast.makeText(reader.context, reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
				reader.exitReader();
			}
		}
	}
}
