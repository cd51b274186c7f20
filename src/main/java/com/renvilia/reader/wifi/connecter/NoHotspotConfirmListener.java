package com.renvilia.reader.wifi.connecter;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Confirm button of the "no hotspot found" dialog: keeps the current network and closes the list.
 */
final class NoHotspotConfirmListener implements View.OnClickListener
{
	NoHotspotConfirmListener(HotspotListActivity activity, CustomAlertDialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	final HotspotListActivity activity;
	private final CustomAlertDialog dialog;

	@Override
	public final void onClick(View view)
	{
		view.setClickable(false);
		dialog.dismiss();
		WifiConnectManager.getConnectHandler().sendEmptyMessage(WifiEvent.USE_CURRENT_NET.ordinal());
		activity.finish();
	}
}
