/*
 * Updates the plugin management screen on two broadcasts. A skin switch, compared
 * case-insensitively, reapplies the skin. An unzip-completed broadcast marks one of two fixed
 * items as installed: the PLUGIN_ID_TAG extra chooses "0202" or "0203", and any other id or a
 * missing extra changes nothing.
 */
package com.obletec.bplusc.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * 换肤及插件解压完成的广播消息
 */
final class PluginManagementReceiver extends BroadcastReceiver
{
	PluginManagementReceiver(PluginManagement aPluginManagement)
	{
		host = aPluginManagement;
	}

	public void onReceive(Context aArg0, Intent aArg1)
	{
		String s = aArg1.getAction();
		if ("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs".equalsIgnoreCase(s))
		{
			host.applySkin();
		}
		else if ("PLUGIN_UNZIP_COMPLETED_com.melderio.client.dsxs".equals(s))
		{
			String id = aArg1.getStringExtra("PLUGIN_ID_TAG");
			if (id != null) 
			{
				// Both branches do the same steps on their own item: set installed in the tagged
				// data, show the installed label, and reload the icon through SkinManager.
				if (id.equals("0202"))
				{
					//成功解压
					PluginInfoData data = (PluginInfoData) host.pluginItem0202.getTag();
					TextView status = (TextView) host.pluginItem0202.findViewById(R.id.plugin_item_status);
					data.installed = true;

					status.setText(R.string.plug_in_manage_status_installed);
					ImageView image = (ImageView) host.pluginItem0202.findViewById(R.id.plugin_item_icon);
					image.setBackgroundDrawable(SkinManager.getDrawable(data.iconResId));
				}
				else if (id.equals("0203"))
				{
					//成功解压
					PluginInfoData data = (PluginInfoData) host.pluginItem0203.getTag();
					TextView status = (TextView) host.pluginItem0203.findViewById(R.id.plugin_item_status);
					data.installed = true;
					status.setText(R.string.plug_in_manage_status_installed);
					ImageView image = (ImageView) host.pluginItem0203.findViewById(R.id.plugin_item_icon);
					image.setBackgroundDrawable(SkinManager.getDrawable(data.iconResId));
				}
			}
		}
	}
	PluginManagement	host;
}
