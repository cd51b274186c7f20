/*
 * Login task that, when connected, opens the ReaderBottomBarScoring dialog for the reader's
 * contentId on the reader's support fragment manager with an empty tag; offline, it shows the
 * network error toast.
 */
package com.obletec.bplusc.reader.mag;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ReaderBottomBarScoring;
import com.melderio.client.dsxs.R;

/**
 * 期刊的打分
 * 
 */
final class MagazineScoringTask extends LoginTask {

	final MagazineReader reader;

	MagazineScoringTask(MagazineReader reader) {
		this.reader = reader;
	}

	@Override
	public final void execute() {
		/**
		 * 先判断网络
		 */
		if (!NetworkMonitor.getInstance(reader.context)
				.isConnected()) {
			Toast.makeText(reader.context, reader.getString(R.string.network_error_hint),
					Toast.LENGTH_LONG).show();
		} else {
			ReaderBottomBarScoring.newInstance(reader.contentId)
					.showDialog(reader.getSupportFragmentManager(), "");
		}
	}

}
