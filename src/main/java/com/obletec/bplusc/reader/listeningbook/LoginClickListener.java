/*
 * Click handler that starts a login running the activity's loginTask when the network is
 * connected. Otherwise it shows a long network-error toast.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.melderio.client.dsxs.R;

final class LoginClickListener implements View.OnClickListener {
    final ListeningBookActivity	activity;

    LoginClickListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void onClick(View v) {		
		
		if (NetworkMonitor.getInstance(this.activity.context).isConnected()) {
		    
		    // Here the activity itself is passed as the login context, where the other handlers
		    // pass activity.context.
		    LoginHelper.login(this.activity, this.activity.loginTask);
		} else {
            Toast.makeText(
                    this.activity.context,
                    this.activity.getString(R.string.network_error_hint),
                    Toast.LENGTH_LONG).show();
		}
	}
}
