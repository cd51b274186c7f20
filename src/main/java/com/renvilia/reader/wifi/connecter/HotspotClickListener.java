/*
 * Retry button of the connection-failed dialog built in WlanFirstHandler: it starts
 * HotspotActivity for the network that failed and dismisses that dialog.
 */
package com.renvilia.reader.wifi.connecter;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class HotspotClickListener implements View.OnClickListener
{
	HotspotClickListener(WlanFirst outer, ScanResult result, CustomAlertDialog dialog)
	{
		this.owner = outer;
		this.scanResult = result;
		this.dialog = dialog;
	}

	final WlanFirst owner;
	private final ScanResult scanResult;
	private final CustomAlertDialog dialog;

	@Override
	public final void onClick(View view)
	{
		Intent i = new Intent(owner.context, HotspotActivity.class);
		// ScanResult is Parcelable, which is what lets it be put into the Intent as an extra under
		// this key.
		i.putExtra("com.renvilia.reader.wifi.connecter.extra.HOTSPOT", scanResult);
		owner.context.startActivity(i);
		dialog.dismiss();
	}
}
