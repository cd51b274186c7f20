/*
 * Reacts to skin switches by reapplying the skin, and to package broadcasts for this screen's
 * plugin. An added package marks it USING and deletes the downloaded file at localPath; a removed
 * one resets it to CAN_DOWNLOAD.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 组合皮肤的变化事件和插件安装的变化事件
 */
final class PluginInfoReceiver extends BroadcastReceiver
{

	PluginInfoReceiver(PluginInfo aPluginInfo)
	{
		host = aPluginInfo;
	}

	public void onReceive(Context aArg0, Intent aArg1)
	{
		String dataStr = null;
		String s = aArg1.getAction();
		if ("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(s))
		{
			host.applySkin();
		}
		else
		{
			dataStr = aArg1.getDataString();
			//去掉"package:"前缀得到包名
			String aPluginId = dataStr.substring(8);
			String id = host.pluginData.packageName;
			if (aPluginId.equals(id))
			{
				if (s.equals("android.intent.action.PACKAGE_ADDED"))
				{
					PluginInfo.updateState(PluginState.USING);
					PluginHelper.deleteFile(host.pluginData.localPath);
				}
				else if (s.equals("android.intent.action.PACKAGE_REMOVED"))
				{
					PluginInfo.updateState(PluginState.CAN_DOWNLOAD);
				}
			}
		}
	}

	PluginInfo	host;
}
