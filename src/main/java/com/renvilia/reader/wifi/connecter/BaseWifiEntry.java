/*
 * Base for the panels that the Floating activity shows for one scanned access point. The
 * constructor inflates a shared layout, fills its signal and security rows from the ScanResult,
 * and routes the show-password checkbox back to this object. Subclasses supply the rest of
 * ConnectPanel and reuse the protected fields. connect() switches the Floating to a
 * NewNetworkPanel for the same scan result.
 */
package com.renvilia.reader.wifi.connecter;

import android.content.ContentResolver;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.melderio.client.dsxs.R;

public abstract class BaseWifiEntry implements CompoundButton.OnCheckedChangeListener, ConnectPanel
{
	private static final int[] signalIcons = {
			R.string.wifi_signal_0, R.string.wifi_signal_1, R.string.wifi_signal_2, R.string.wifi_signal_3
	};
	protected WifiManager wifiManager;
	protected Floating floating;
	protected ScanResult scanResult;
	protected View view;
	protected int savedNetworksCount;
	protected String security;
	protected View.OnClickListener cancelListener;
	public View.OnClickListener detailClickListener;

	protected final String getCancelText()
	{
		return this.floating.getString(17039360);
	}

	@Override
	public final View getView()
	{
		return this.view;
	}

	public final void connect()
	{
		this.floating.showEntry(new NewNetworkPanel(this.floating, this.wifiManager, this.scanResult));
	}

	public BaseWifiEntry(final Floating floating, final WifiManager wifiManager, final ScanResult scanResult)
	{
		this.cancelListener = new ConnectCancelListener(this);
		this.detailClickListener = new ScanRetryListener(this);
		this.wifiManager = wifiManager;
		this.floating = floating;
		this.scanResult = scanResult;
		this.security = WifiSecurityUtil.getSecurity(this.scanResult);
		this.view = View.inflate(this.floating, R.layout.base_content, null);

		// calculateSignalLevel is asked for as many buckets as signalIcons has entries, so the
		// index always falls between 0 and 3.
		int signalLevel = WifiManager.calculateSignalLevel(this.scanResult.level, signalIcons.length);
		((TextView)this.view.findViewById(R.id.SignalStrength_TextView)).setText(signalIcons[signalLevel]);
		((TextView)this.view.findViewById(R.id.Security_TextView)).setText(this.security);
		((CheckBox)this.view.findViewById(R.id.ShowPassword_CheckBox)).setOnCheckedChangeListener(this);

		ContentResolver cr = this.floating.getContentResolver();
		// Read from the secure settings, with 10 used when the key is absent.
		this.savedNetworksCount = Settings.Secure.getInt(cr, "wifi_num_open_networks_kept", 10);
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean boolValue)
	{
		// The checkbox picks one of two input-type variations, each OR-ed with the text class
		// below, so toggling it masks or shows the password field in place without replacing the
		// view.
		int inputType = 128;
		if (boolValue)
		{
			inputType = 144;
		}
		EditText editText = (EditText)this.view.findViewById(R.id.Password_EditText);
		editText.setInputType(inputType | InputType.TYPE_CLASS_TEXT);
	}
}
