/*
 * Handles the score item in the More menu: it records a tracking event, then, when connected,
 * hides the reader menu and hands scoreTask to LoginHelper.login; offline, it shows the network
 * error toast.
 */
package com.obletec.bplusc.reader.mag;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.melderio.client.dsxs.R;

/**
 * 期刊的打分点击事件
 */
final class MagazineScoreClickListener implements View.OnClickListener {
    
    final MagazineReader reader;
    
    MagazineScoreClickListener(MagazineReader reader) {
		this.reader = reader;
	}

    @Override
    public final void onClick(View v) {
    	reader.startTrackOKEvent("rmz_more", "rmzm_score", reader.trackParams);
        // 判断网络
        if (NetworkMonitor.getInstance(this.reader.context).isConnected()) {
        	// The menu closes only on the connected path; offline it stays open behind the toast.
        	reader.readerView.hideMenu();
            // login
            LoginHelper.login(this.reader.context, reader.scoreTask);
        } else {
            // 如果当前网络状态不可用或者未知
            Toast.makeText(this.reader.context,
            		this.reader.getString(R.string.network_error_hint),
                    Toast.LENGTH_LONG).show();
        }
    }

}
