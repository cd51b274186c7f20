/*
 * Receives connectivity-change broadcasts for NetworkMonitor. On each change it refreshes the
 * monitor's shared state, records the change reason, and tells the LoginModel instance about a
 * live connection. On Wi-Fi with no LocalMainActivity instance it also broadcasts an
 * offline-download intent. When disconnected in airplane mode it pauses all downloads.
 */
package com.obletec.bplusc.httpservice.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.presenter.DownloadContentPresenter;

/**
 * 网络状态接收
 */
final class ConnectivityReceiver extends BroadcastReceiver {

	/**
	 * The monitor whose updateNetworkState refreshes the static state shared with NetworkMonitor.
	 */
	final private NetworkMonitor monitor;

	public ConnectivityReceiver(NetworkMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		// Acts only while the monitor is registered and holds a context, so broadcasts arriving
		// after unregister are ignored.
		if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && NetworkMonitor.registered
				&& NetworkMonitor.context != null) {
			//检查网络是否连接
			ConnectivityManager conMan = (ConnectivityManager)NetworkMonitor.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = conMan.getActiveNetworkInfo();

            // State is refreshed before LoginModel is messaged, so handlers reading NetworkMonitor
            // see the new values.
            monitor.updateNetworkState();
            NetworkMonitor.changeReason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);

            if (LoginModel.peekInstance() != null) {
                // The message (what 0, NetworkInfo as obj) is only sent when connected; otherwise
                // it is obtained but never sent.
                Message msg = Message.obtain(LoginModel.peekInstance(), 0);
                if (activeNetInfo != null && activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                    msg.obj = activeNetInfo;
                    LoginModel.peekInstance().sendMessage(msg);
                    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI
                    		&& LocalMainActivity.getInstance() == null) {
                    	context.sendBroadcast(new Intent("OFFLINE_DOWNLOAD_BROADCAST_com.melderio.client.dsxs"));
                    }
                } else {
                    // Disconnection alone does not pause downloads; only disconnection with
                    // airplane mode on does.
                    if (NetworkMonitor.isAirplaneModeOn(NetworkMonitor.context)) {
                        DownloadContentPresenter contentPresenter = new DownloadContentPresenter(NetworkMonitor.context, null, DownloadAction.DOWNLOAD_ALL_PAUSE);
                        contentPresenter.sendRequest((Bundle) null);
                    }
                }
        	}
		}
	}
}
