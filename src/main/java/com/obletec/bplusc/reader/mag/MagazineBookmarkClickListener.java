/*
 * Handles a bookmark click: it records a tracking event, then hands the reader's bookmarkTask to
 * LoginHelper.login when connected, or shows the network error toast otherwise.
 */
package com.obletec.bplusc.reader.mag;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.melderio.client.dsxs.R;

/**
 * 期刊目录中书签的点击事件
 * 
 *
 */
final class MagazineBookmarkClickListener implements View.OnClickListener {
    
    final MagazineReader reader;
    
    MagazineBookmarkClickListener(MagazineReader reader) {
		this.reader = reader;
	}
    
    @Override
	public final void onClick(View v) {
    	// The tracking event is recorded before the network check, so it is counted even when the
    	// device is offline.
    	reader.startTrackOKEvent("rmz_bookmark", "rmzb_bookmark", reader.trackParams);
		// 判断网络
		if (NetworkMonitor.getInstance(
				this.reader.context).isConnected()) {
			// login
			LoginHelper.login(this.reader.context, reader.bookmarkTask);
		} else {
			// 如果当前网络状态不可用或者未知
			Toast.makeText(
					this.reader.context,
					this.reader.getString(R.string.network_error_hint),
					Toast.LENGTH_LONG).show();
		}
	}
}
