/*
 * Click handler that starts playback, first showing a short confirmation toast when the current
 * chapter is free and the network type is not Wi-Fi.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.httpservice.network.NetworkType;
import com.melderio.client.dsxs.R;

final class NetworkWarnClickListener implements View.OnClickListener {
	final ListeningBookActivity activity;

	NetworkWarnClickListener(ListeningBookActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// 如果当前已不是wifi环境
		if (ListeningBookActivity.getEngine().getChapterInfo() != null
				&& ListeningBookActivity.getEngine().getChapterInfo().isFree()) {
			NetworkMonitor.getInstance(activity.context);
			// The toast only warns; startPlayback below runs in every case, whether the chapter
			// info is missing, not free, or the network is Wi-Fi.
			if (NetworkMonitor.getNetworkType() != NetworkType.WIFI) {
				Toast.makeText(activity.context,
						R.string.mn_listenplayer_confirm_msg, Toast.LENGTH_SHORT)
						.show();
			}
		}
		activity.startPlayback();
	}
}
