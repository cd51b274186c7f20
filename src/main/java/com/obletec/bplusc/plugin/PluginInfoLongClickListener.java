/*
 * Handles long presses on the plugin detail screen by offering removal according to
 * pluginData.state.
 */
package com.obletec.bplusc.plugin;

import android.view.View;

/**
 * 长按事件
 */
final class PluginInfoLongClickListener implements View.OnLongClickListener
{
	
	PluginInfoLongClickListener(PluginInfo aPluginInfo)
	{
		host = aPluginInfo;
	}
	
	/**
	 * A handled long click is consumed (true), so no click follows on release.
	 */
	public boolean onLongClick(View view)
	{
		if(host.pluginData ==null)
		{
			return false;
		}
		// Unfinished, paused or not-yet-installed states open the delete dialog with argument 1.
		// Ready or in-use states open it with argument 2 for ZIP plugins, or uninstall the package
		// for APK plugins. CAN_DOWNLOAD and WAITING do nothing but still consume the press.
		switch (host.pluginData.state)
		{
		case DOWNLOADING:
		case INSTALLING:
		case PAUSE:
		case CAN_INSTALL:
		{
			//用这个对话框来判断是否能够删除
			PluginDeleteDialog dialog = new PluginDeleteDialog(1);
			dialog.show(host.getSupportFragmentManager(), "dialog");
			break;
		}
		case CAN_USE:
		case CAN_UPDATE:
		case USING:
		{
			if (host.pluginData.type == PluginType.ZIP_PLUG_IN)
			{
				//用这个对话框来判断是否能够删除
				PluginDeleteDialog dialog = new PluginDeleteDialog(2);
				dialog.show(host.getSupportFragmentManager(), "dialog");
			}
			else if (host.pluginData.type == PluginType.APK_PLUG_IN)
			{
				PluginHelper.uninstallPackage(host, host.pluginData.packageName);
			}
			break;
		}
		default:
			break;
		}
		return true;
	}
	PluginInfo	host;
}
