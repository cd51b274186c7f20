/*
 * Drives the plugin detail screen's main button as a state machine over pluginData.state.
 * CAN_DOWNLOAD checks the SD card and the network before starting. DOWNLOADING pauses, and PAUSE
 * resumes when online. CAN_INSTALL installs the APK from its local path or from a path built from
 * the URL. After a completed switch, the resulting state is pushed to the view through
 * PluginInfo.updateState; branches that show a toast return early and leave the state untouched.
 */
package com.obletec.bplusc.plugin;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.util.StorageUtils;
import com.melderio.client.dsxs.R;

/**
 * 点击事件，主要是状态机控制
 */
final class PluginInfoButtonClickListener implements View.OnClickListener
{

	PluginInfoButtonClickListener(PluginInfo aPluginInfo)
	{
		host = aPluginInfo;
	}

	public void onClick(View aArg0)
	{
		//获取插件的状态
		if(host.pluginData==null)
		{
			return;
		}
		switch (host.pluginData.state) 
		{
		//如果状态是可以下载的
		case CAN_DOWNLOAD:
		{
			//判断SD卡是否存在
			boolean mounted = StorageUtils.isSdcardMounted();
			if (mounted) 
			{
				boolean connected = NetworkMonitor.getInstance(host).isConnected();
				if (connected) 
				{
					// State becomes DOWNLOADING before the request. startDownload is used when
					// pluginList is already loaded, loadPluginList otherwise.
					host.pluginData.state = PluginState.DOWNLOADING;
					if (host.pluginList != null) 
					{
						host.startDownload();
					}
					else {
						host.loadPluginList();
					}
				}
				else
				{
					// 网络不可用，弹层提示
					Toast.makeText(host, host.getString(R.string.network_error_hint), Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			else
			{
				Toast.makeText(host, R.string.plug_in_no_sdcard_alert, Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		}
		//如果正处于下载状态
		case DOWNLOADING:
		{
			// State is set to PAUSE before pauseDownload so the final updateState call shows the
			// paused label.
			host.pluginData.state = PluginState.PAUSE;
			host.pauseDownload();
			break;
		}
		//如果可以继续暂停状态
		case PAUSE:
		{
			boolean connected = NetworkMonitor.getInstance(host).isConnected();
			if (!connected) {
				// 网络不可用，弹层提示
				Toast.makeText(host, host.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
				return;
			}
			else 
			{
				host.pluginData.state = PluginState.DOWNLOADING;
				host.startDownload();
			}
			break;
		}
		case CAN_INSTALL:
		{
			if(null != host.pluginData.localPath)
			{
				host.installApk(host.pluginData.localPath);
			}
			else if(null != host.pluginData.url )
			{
				// With no local path, the file name is the hash of the URL plus ".apk" under the
				// app's Books folder, and that path is stored back so later clicks reuse it.
				StringBuilder filePath = new StringBuilder(
						"/sdcard/com.melderio.client.dsxs/Books/");
				filePath.append(HttpUtils.hashString(host.pluginData.url)).append(".apk");
				String apkPath = filePath.toString();
				host.pluginData.localPath = apkPath;
				host.installApk(host.pluginData.localPath);
			}
			else 
			{
				PluginInfo.updateState(PluginState.CAN_DOWNLOAD);
				return;
			}
			break;
		}
		default:
		{
			break;
		}
	}
	PluginInfo.updateState(host.pluginData.state);
 }
  	
	PluginInfo	host;
}
