/*
 * Handles download messages for the plugin whose content id matches PluginInfo.downloadKey,
 * reading a DownloadEntry and a downloadContent from the message Bundle. Delete messages only
 * clear the stored download config. Other messages store the entry's path in the PluginInfoData
 * tagged on PluginInfo.itemView, show a percentage in its status text, and turn the entry's status
 * code into a PluginState through PluginInfo.updateState. The static PluginInfo.downloadKey and
 * PluginInfo.itemView must be set before messages arrive.
 */
package com.obletec.bplusc.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationHelper;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationType;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.text.NumberFormat;

final class DownloadProgressCallback implements Handler.Callback 
{

	public boolean handleMessage(Message msg)
	{
		//获取Bundle
		Bundle b = msg.getData();
		//获取DownloadEntry
		DownloadEntry entry = (DownloadEntry) b.getSerializable("plugin_down_data");
		//只处理当前插件的下载消息
		if (entry.contentId == null || PluginInfo.downloadKey == null || !entry.contentId.equals(PluginInfo.downloadKey))
		{
			// Returning true marks messages for other plugins as handled, so the Handler does
			// nothing more with them.
			return true;
		}

		downloadContent content = (downloadContent) b.getSerializable("download");
		//如果是删除消息，不需要更新
		if (content.getRequestMsgType() == DownloadAction.DOWNLOAD_PLUGIN_DELETE)
		{
			HttpUtils.deleteConfig(entry.contentId);
			return true;
		}
		// With no item view there is nothing to draw on; returning false lets the Handler's own
		// handleMessage run as well.
		if (PluginInfo.itemView == null)
		{
			return false;
		}
		
		TextView percent = (TextView) PluginInfo.itemView.findViewById(R.id.plugin_item_status);
		percent.setTextColor(SkinManager.getColor(R.color.Unite_Gray_High));
		PluginInfoData data = (PluginInfoData) PluginInfo.itemView.getTag();
		data.localPath = entry.path;

		if (entry.size != null)
		{
			// Example: downloadSize 512 and size "2048" give 0.25, shown as "25.00%" in the
			// default locale's percent format.
			double download = entry.downloadSize;
			double totalSize = Double.parseDouble(entry.size);
			double d = download / totalSize;
			NumberFormat nf = NumberFormat.getPercentInstance();
			nf.setMinimumFractionDigits(2);
			percent.setText(nf.format(d));
		}
		else 
		{
			percent.setText("--");
		}
		switch (entry.status){
		//如果是正在下载
		case 0:
			// The state is only set when it is not already DOWNLOADING, so repeated progress
			// messages do not redraw it each time.
			if(data.state != PluginState.DOWNLOADING){
				PluginInfo.updateState(PluginState.DOWNLOADING);
			}
			break;
		//如果是下载暂停
		case 1:
			PluginInfo.updateState(PluginState.PAUSE);
			break;
		//如果是下载成功
		case 3:
			DownloadNotificationHelper.showDownloadNotification(HttpUtils.getContext(), entry,DownloadState.DOWNLOAD_FINISH.ordinal(),DownloadNotificationType.NOTIFICATION_DOWNLOAD_PLUGIN);
			//如果类型是压缩包类型，显示文字是已下载，可使用。
			if(entry.pluginType == PluginType.ZIP_PLUG_IN.ordinal())
			{
				PluginInfo.updateState(PluginState.USING);
			}
			else {
				//显示为已下载，可安装
				PluginInfo.updateState(PluginState.CAN_INSTALL);
			}
			break;
			//如果是下载失败，则点击时继续断点续传
		case 4:
			PluginInfo.updateState(PluginState.PAUSE);
			break;
		default:
			break;
		}
		return false;
	}	
}
