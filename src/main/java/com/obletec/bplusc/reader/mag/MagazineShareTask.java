/*
 * Login task that, when connected, shows the reader's progress indicator and then calls the static
 * MagazineReader.startShare; offline, it shows the network error toast.
 */
package com.obletec.bplusc.reader.mag;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.melderio.client.dsxs.R;

/**
 * 期刊分享
 * 
 */
final class MagazineShareTask extends LoginTask {

	final MagazineReader reader;

	MagazineShareTask(MagazineReader reader) {
		this.reader = reader;
	}

	@Override
	public final void execute() {
		// 判断网络
		if (!NetworkMonitor.getInstance(this.reader.context).isConnected()) {
            
		    Toast.makeText(this.reader.context, this.reader.getString(R.string.network_error_hint),
		            Toast.LENGTH_LONG).show();
	    } else {
		    this.reader.showProgress();

			// startShare is static, so it is called on the class and is not handed this task's
			// reader.
			MagazineReader.startShare();
	    }
	}


}
