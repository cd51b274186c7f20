/*
 * Click handler for the continue-download button of OfflineDownloadAlert. It queries all download
 * entries whose type is not 3 and skips entries already starting or finished. It sends a
 * DOWNLOAD_START request for each remaining entry, then closes the alert. The alert serves as the
 * presenter's context and supplies the offline database.
 */
package com.obletec.bplusc.login;

import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.presenter.DownloadContentPresenter;

import java.util.List;

/**
 * 
 *	继续下载按钮点击事件
 */
final class DownloadStartClickListener implements View.OnClickListener {
	
	final OfflineDownloadAlert alert;
	
	private DownloadStartClickListener(OfflineDownloadAlert alert) {
		this.alert = alert;
	}

	/**
	 * Package-visible constructor; the byte argument is ignored and only the alert is stored.
	 */
	DownloadStartClickListener(OfflineDownloadAlert alert, byte unused) {
		this(alert);
	}

	@Override
	public final void onClick(View v) {
		// 点击 继续下载按钮
		DownloadContentPresenter dc = new DownloadContentPresenter(this.alert, null, DownloadAction.DOWNLOAD_START);
		List<DownloadEntry> entries = (List<DownloadEntry>) this.alert.offlineDatabase
				.queryDownloadsWithFascicles("type<> 3", (String[]) null);
		for (DownloadEntry downloadEntry : entries) {
			Bundle bData = new Bundle();
			bData.putSerializable("downloadData", downloadEntry);
			// Status is stored as a DownloadState ordinal; entries already starting or finished
			// get no second start request.
			if (downloadEntry.status == DownloadState.DOWNLOAD_STARTING
					.ordinal()
					|| downloadEntry.status == DownloadState.DOWNLOAD_FINISH
							.ordinal()) {
				continue;
			}
			dc.sendRequest(bData);
		}
		// The alert closes after the loop even when no entry needed a request.
		this.alert.finish();
	}
}
