/*
 * Activity that scans for Wi-Fi access points and lists them. onCreate registers the shared scan
 * receiver with this activity's handler, starts a scan and shows the scanning layout with the list
 * hidden. showScanResults later takes the results from WifiConnectManager, sorts them and reveals
 * the list. The refresh button repeats this scan cycle. The use-current-network button and the
 * back key both send USE_CURRENT_NET to the connect handler and finish. onDestroy clears the
 * shared results and unregisters the receiver.
 */
package com.renvilia.reader.wifi.connecter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.Collections;
import java.util.List;

public class HotspotListActivity extends Activity implements View.OnClickListener
{
	private WifiManager wifiManager;
	String lastSsid;
	private Button refreshButton;
	private Button useCurrentNetButton;
	Context context;
	ListView hotspotListView;
	LinearLayout scanningLayout = null;
	/**
	 * Set false whenever a scan is started, and set true only through markScanFinished.
	 */
	boolean scanFinished = false;
	/**
	 * The adapter is attached to the list in showScanResults, not in onCreate.
	 */
	BaseAdapter adapter = new HotspotAdapter(this);
	public Handler handler;
	static final int[] noItemIds = new int[0];
	static final int[] encryptedStateAttrs = {
			R.attr.state_encrypted
	};
	/**
	 * Raw list taken from WifiConnectManager, sorted in place by HotspotComparator and cleared in
	 * onDestroy.
	 */
	List hotspots;
	private AdapterView.OnItemClickListener itemClickListener = new HotspotItemClickListener(this);

	public HotspotListActivity()
	{
		// Created per instance with this activity as its target; onCreate passes it to
		// registerScanReceiver.
		this.handler = new HotspotHandler(this);
	}

	// 信号强度分为4级, Integer.MAX_VALUE表示无信号
	static int getSignalLevel(final int rssi)
	{
		// Returns -1 for Integer.MAX_VALUE; otherwise it returns one of four levels, 0 to 3, from
		// calculateSignalLevel.
		return (rssi == Integer.MAX_VALUE) ? -1 : WifiManager.calculateSignalLevel(rssi, 4);
	}

	private void showScanning()
	{
		this.scanningLayout = (LinearLayout)this.findViewById(R.id.scanning_layout);
		this.scanningLayout.setVisibility(View.VISIBLE);
	}

	static void showScanResults(final HotspotListActivity activity)
	{
		// scanningLayout starts null and is only looked up in showScanning, which onCreate calls,
		// so it is set here once onCreate has run.
		activity.scanningLayout.setVisibility(View.GONE);
		activity.hotspots = WifiConnectManager.getScanResults();
		if (activity.adapter != null)
		{
			activity.hotspotListView.setAdapter(activity.adapter);
		}

		// With no hotspots, the user gets a dialog that cannot be cancelled; its confirm listener
		// receives both the activity and the dialog.
		if (activity.hotspots.size() == 0)
		{
			// 没有扫描到热点时提示用户
			final CustomAlertDialog dialog = new CustomAlertDialog(activity.context, 1);
			dialog.setDialogTitle(R.string.check_user_auth_message_title_20068);
			dialog.setMessage(R.string.not_found_hotspot);
			dialog.setCancelable(false);
			dialog.setPositiveButton(R.string.confirm_button, new NoHotspotConfirmListener(activity, dialog));
			dialog.show();
		}
		else
		{
			final HotspotComparator comparator = new HotspotComparator(activity);
			// Sorts in place, so the new order is seen by anything that holds the same list.
			Collections.sort(activity.hotspots, comparator);
		}

		// The list is hidden after onCreate and after every refresh, so this branch runs after
		// each scan and tells the adapter to redraw.
		if (activity.hotspotListView.getVisibility() == View.GONE)
		{
			activity.hotspotListView.setVisibility(View.VISIBLE);
			activity.scanningLayout.setVisibility(View.GONE);
			activity.adapter.notifyDataSetChanged();
		}
	}

	static void markScanFinished(final HotspotListActivity activity)
	{
		activity.scanFinished = true;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.refresh_button:
			this.hotspotListView.setVisibility(View.GONE);
			this.scanFinished = false;
			this.wifiManager.startScan();
			showScanning();
			break;
		case R.id.use_current_net_button:
			// Disabled before the message is sent, so a second tap before finish cannot send
			// USE_CURRENT_NET twice.
			v.setClickable(false);
			WifiConnectManager.getConnectHandler().sendEmptyMessage(WifiEvent.USE_CURRENT_NET.ordinal());
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.context = this;
		this.wifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);

		this.setContentView(R.layout.hotspot_diag);

		// Registered before startScan, so the receiver is already in place when results arrive.
		WifiConnectManager.registerScanReceiver(this.handler);
		this.scanFinished = false;
		this.wifiManager.startScan();
		showScanning();
		this.refreshButton = (Button)this.findViewById(R.id.refresh_button);
		this.refreshButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_white_style));
		this.refreshButton.setOnClickListener(this);
		this.useCurrentNetButton = (Button)this.findViewById(R.id.use_current_net_button);
		this.useCurrentNetButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
		this.useCurrentNetButton.setOnClickListener(this);
		this.hotspotListView = (ListView)this.findViewById(R.id.hotspot_list);
		this.hotspotListView.setOnItemClickListener(this.itemClickListener);
		this.hotspotListView.setVisibility(View.GONE);
	}

	@Override
	protected Dialog onCreateDialog(final int id)
	{
		return (null);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Scan results and the receiver are shared through WifiConnectManager, so they are cleared
		// here instead of being left for the next list.
		WifiConnectManager.clearScanResults();
		WifiConnectManager.unregisterScanReceiver();
		this.wifiManager = null;

		if (this.hotspots != null)
		{
			this.hotspots.clear();
		}

		this.refreshButton = null;
		this.useCurrentNetButton = null;
		this.lastSsid = null;
		this.hotspotListView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back is treated like the use-current-network button: the message is sent, the
			// activity finishes, and false is returned without calling super.
			WifiConnectManager.getConnectHandler().sendEmptyMessage(WifiEvent.USE_CURRENT_NET.ordinal());
			this.finish();
			return (false);
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args)
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
