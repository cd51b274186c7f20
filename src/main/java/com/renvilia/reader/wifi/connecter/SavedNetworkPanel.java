package com.renvilia.reader.wifi.connecter;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.melderio.client.dsxs.R;

/**
 * @see NewNetworkPanel
 * 
 */
public final class SavedNetworkPanel extends BaseWifiEntry
{
	/**
	 * Status, speed, IP and password rows are hidden. security must be non-null; only "Open"
	 * counts as an open network.
	 */
	public SavedNetworkPanel(Floating owner, WifiManager wman, ScanResult result)
	{
		super(owner, wman, result);

		// We don't need the status field in this version.
		View statusField = view.findViewById(R.id.Status);
		statusField.setVisibility(View.GONE);

		// We don't need the speed field in this version.
		View speedField = view.findViewById(R.id.Speed);
		speedField.setVisibility(View.GONE);

		// We don't need the IP address field in this version.
		View IPAddressField = view.findViewById(R.id.IPAddress);
		IPAddressField.setVisibility(View.GONE);

		// We don't need the password field in this version.
		View passwordField = view.findViewById(R.id.Password);
		passwordField.setVisibility(View.GONE);

		isOpenNetwork = security.equals("Open");
	}

	/**
	 * This initializer runs before the constructor body, so the constructor's assignment is the
	 * value kept.
	 */
	private boolean isOpenNetwork = false;

	/**
	 * The contextMenuListener is assigned as the second buttonListener if this is not an open network
	 */
	private View.OnClickListener contextMenuListener = new ContextMenuListener(this);

	/**
	 * The connectListener is always assigned as the first buttonListener
	 */
	private View.OnClickListener connectListener = new ConnectClickListener(this);

	/**
	 * The forgetListener is assigned as the second buttonListener if this is an open network
	 */
	private View.OnClickListener forgetListener = new ForgetClickListener(this);

	/**
	 * Remove the network from the list of saved networks.
	 */
	final void forgetNetwork()
	{
		// Rebuilds the configuration only to get its networkId. The configuration is saved only
		// after a successful removal. FORGET is sent and the window closes even when nothing was
		// removed.
		WifiConfiguration config = WifiSecurityUtil.createConfiguration(wifiManager, scanResult, security);

		if (config != null)
		{
			int netId = config.networkId;

			boolean removed = wifiManager.removeNetwork(netId);

			if (removed)
			{
				wifiManager.saveConfiguration();
			}
		}
		
		Handler connectHandler = WifiConnectManager.getConnectHandler();
		connectHandler.sendEmptyMessage(WifiEvent.FORGET.ordinal());

		floating.finish();
	}

	@Override
	public final View.OnClickListener getButtonListener(int buttonIndex)
	{
		View.OnClickListener onClickListener = null;
		switch (buttonIndex)
		{
		case 0:
			onClickListener = connectListener;
			break;
		case 1:
			// Open networks forget directly from slot 1; others open a menu with forget and change
			// password. This must match getButtonText.
			onClickListener = isOpenNetwork ? forgetListener : contextMenuListener;
			break;
		case 2:
			onClickListener = cancelListener;
		}
		// Out-of-range slots return null.
		return onClickListener;
	}

	@Override
	public final CharSequence getTitle()
	{
		return floating.getString(R.string.wifi_connect_to, scanResult.SSID);
	}

	@Override
	public final int getButtonCount()
	{
		return 3;
	}

	@Override
	public final CharSequence getButtonText(int buttonIndex)
	{
		CharSequence charSequence = null;

		switch (buttonIndex)
		{
		case 0:
			charSequence = floating.getString(R.string.connect);
			break;
		case 1:
			charSequence = isOpenNetwork ? floating.getString(R.string.forget_network) : floating.getString(R.string.buttonOp);
			break;
		case 2:
			charSequence = getCancelText();
		}

		return charSequence;
	}

	@Override
	public final void createContextMenu(ContextMenu menu)
	{
		// Item ids 0 and 1 must match the cases in onMenuItemSelected.
		menu.add(0, 0, 0, R.string.forget_network);
		menu.add(0, 1, 0, R.string.wifi_change_password);
	}

	@Override
	public final boolean onMenuItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case 0:
			forgetNetwork();
			break;
		case 1:
			connect();
			break;
		}
		// Returns false even for handled items.
		return false;
	}
}
