/*
 * Handles the recommend-to-friend entry. When the network is connected, it starts login with the
 * dialog's shared recommLoginCallback; otherwise it shows a network-error toast.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.melderio.client.dsxs.R;

final class RecommendClickListener implements View.OnClickListener {

	final ShareDialog owner;
	
	RecommendClickListener(final ShareDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (NetworkMonitor.getInstance(owner.context).isConnected())
		{
			LoginHelper.login(owner.context, owner.recommLoginCallback);
    	}
    	else
    	{
			Toast.makeText(owner.context, owner.context.getString(R.string.network_error_hint),
					Toast.LENGTH_LONG).show();
    	}
		
		// Dismissal happens whether or not login was started. A BookReader context is then told
		// through onShareDialogDismissed; any other context gets no notice.
		owner.dismiss();
		
		if( owner.context instanceof BookReader )
		{
			BookReader reader = (BookReader)owner.context;
			reader.onShareDialogDismissed();
		}			
	}

}
