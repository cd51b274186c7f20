/*
 * Handles the collect item in the More menu: it records a tracking event, then hands the reader's
 * collectTask to LoginHelper.login when connected, or shows the network error toast otherwise.
 */
package com.obletec.bplusc.reader.mag;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.melderio.client.dsxs.R;

/**
 * 更多中收藏的点击事件
 * 
 * 
 */
final class MagazineCollectClickListener implements View.OnClickListener {

	final MagazineReader reader;

	MagazineCollectClickListener(MagazineReader reader) {
		this.reader = reader;
	}

	@Override
	public final void onClick(View v) {
		// Tracking happens before the network check, so offline clicks are still recorded.
		reader.startTrackOKEvent("rmz_collect", "rmzc_collect", reader.trackParams);
		// 判断网络
		if (NetworkMonitor.getInstance(this.reader.context).isConnected()) {
			// login
			LoginHelper.login(this.reader, reader.collectTask);
		} else {
			// 如果当前网络状态不可用或者未知
			Toast.makeText(this.reader.context, this.reader.getString(R.string.network_error_hint),
					Toast.LENGTH_LONG).show();
		}
	}

}
