/*
 * Click handler that behaves exactly like CartCheckoutClickListener. When offline, it clears the
 * cart's hints and shows a network-error toast; otherwise it broadcasts the channel-jump action
 * with tag "47".
 */
package com.obletec.bplusc.reader.physicalbook;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.melderio.client.dsxs.R;

final class ChannelJumpClickListener implements View.OnClickListener
{
	
	final ShoppingCart bookView; 

	ChannelJumpClickListener(ShoppingCart shoppingCart)
	{
		super();
		bookView = shoppingCart;
	}

	@Override
	public final void onClick(View view)
	{
		// Connectivity is checked on each click, so the same listener can toast once and broadcast
		// on a later click.
		if (!NetworkMonitor.getInstance(bookView.mParent).isConnected())
		{
			bookView.hideLoadingHint();
			bookView.setRefreshing(false);
			bookView.hideLogionLoadingHintView();
			Toast.makeText(bookView.mParent, bookView.mParent
					.getString(R.string.network_error_hint), Toast.LENGTH_SHORT)
					.show();
		} else
		{
			Intent intent = new Intent(
					"CHANNEL_JUMP_ACTION_com.melderio.client.dsxs");
			intent.putExtra("CHANNEL_TAG_KEY", "47");
			bookView.getContext().sendBroadcast(intent);
			return;
		}
	}
}
