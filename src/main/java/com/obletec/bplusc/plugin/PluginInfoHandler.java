/*
 * Handles the plugin list result for the PluginInfo screen. Code 0 stores the list from obj and
 * starts the download. Code 7071 opens a login error dialog whose callback resends the request,
 * unless such a dialog is already showing.
 */
package com.obletec.bplusc.plugin;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.plugin.model.PluginInfoData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 插件信息的回调
 */
class PluginInfoHandler extends Handler
{

	PluginInfoHandler(PluginInfo aPluginInfo)
	{
		host = aPluginInfo;
	}

		public void handleMessage(Message aMsg)
		{
			super.handleMessage(aMsg);
			switch (aMsg.arg1){
			case 0:
				// The list is stored before startDownload runs.
				host.pluginList = ((ArrayList<PluginInfoData>) aMsg.obj);
				host.startDownload();
				// The walk below needs both the item view and the current plugin data, so it is
				// skipped if either is null.
				if ((PluginInfo.itemView != null) && (host.pluginData != null))
				{
					Iterator<PluginInfoData> aIter = host.pluginList.iterator();
					while (aIter.hasNext())
					{
						PluginInfoData     aRemoteSkinData = aIter.next();
						aRemoteSkinData.id.startsWith(host.pluginData.id);
					}
				}
				break;

			case 7071:
				{
					// 如果没有登录
					boolean isDialogShowing = ErrorDialogHelper.isDialogShowing(host);
					if (!isDialogShowing)
					{
						ErrorDialogHelper aErrorDialogHelper = new ErrorDialogHelper(host);
						aErrorDialogHelper.showError("7071", new PluginInfoLoginCallback(this));
					}
				}
				break;

			default:
				break;
			}
		}
	PluginInfo	host;
}
