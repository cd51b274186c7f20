/*
 * Listener for the Renren weibo entry. It records list type "5" on the dialog, starts login with
 * the shared weiboLoginCallback when connected, or shows a network-error toast otherwise.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.melderio.client.dsxs.R;

final class ShareRenrenClickListener implements View.OnClickListener {

	final ShareDialog owner;
	
	ShareRenrenClickListener(final ShareDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Set before LoginHelper.login, because weiboLoginCallback reads it when login finishes.
		owner.weiboListType = "5";
		if (NetworkMonitor.getInstance(owner.context).isConnected())
		{
			LoginHelper.login(owner.context, owner.weiboLoginCallback);
		}
		else
		{
			Toast.makeText(owner.context, owner.context.getString(R.string.network_error_hint),
					Toast.LENGTH_LONG).show();
		}
		
		// The dialog is dismissed whether or not login started, and onShareDialogDismissed is
		// called only when the dialog's context is a BookReader.
		owner.dismiss();
		
		if( owner.context instanceof BookReader ) {
			BookReader reader = (BookReader)owner.context;
			reader.onShareDialogDismissed();
		}
	}

}
