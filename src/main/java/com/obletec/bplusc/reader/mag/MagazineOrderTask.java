/*
 * Login task that submits a subscription request for the current content. Offline, it shows the
 * network error toast; online, it shows progress and sends a SubmitMonthlyTicketPresenter request
 * whose result goes to the reader's requestCallback.
 */
package com.obletec.bplusc.reader.mag;

import android.os.Bundle;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.AbsPresenter;
import com.obletec.bplusc.presenter.SubmitMonthlyTicketPresenter;
import com.melderio.client.dsxs.R;

/**
 * 期刊订阅
 * 
 */
final class MagazineOrderTask extends LoginTask {

	final MagazineReader reader;

	MagazineOrderTask(MagazineReader reader) {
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

			Bundle bundle = new Bundle();
			AbsPresenter opsBookBuyPresenter = new SubmitMonthlyTicketPresenter(
					this.reader, this.reader.requestCallback);

			// The bundle carries contentId and type 1, with ticketCode, verifyCode and needSubVC
			// left null.
			bundle.putString("contentId", this.reader.contentId);
            bundle.putInt("type", 1);
            bundle.putString("ticketCode", null);
			bundle.putString("verifyCode", null);
			bundle.putString("needSubVC", null);

			opsBookBuyPresenter.sendRequest(bundle);
		}
	}

}
