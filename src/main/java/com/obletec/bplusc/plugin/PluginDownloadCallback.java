/*
 * Updates the font plugin list when download messages arrive. The entry's contentId picks the row
 * in FontManagement.pluginViews. That row's tagged PluginInfoData gets the downloaded size, total
 * size and path, and the entry's status code becomes a PluginState through
 * FontManagement.updateState. Delete messages only clear the stored download config, and no
 * percentage text is set here.
 */
package com.obletec.bplusc.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.nativerequest.downloadContent;

/**
 * 回调函数
 * 1.下载当中进度的变化交给activity处理
 * 2.删除过程不需要activity处理
 */
final class PluginDownloadCallback implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
		//获取Bundle
		Bundle bundle = msg.getData();
		//获取DownloadEntry
		DownloadEntry entry = (DownloadEntry) bundle.getSerializable("plugin_down_data");
		//获取downloadcontent
		downloadContent content = (downloadContent) bundle.getSerializable("download");
		//如果是删除消息，不需要更新
		if (content.getRequestMsgType() == DownloadAction.DOWNLOAD_PLUGIN_DELETE)
		{
			HttpUtils.deleteConfig(entry.contentId);
			return true;
		}
		if(null == FontManagement.pluginViews)
		{
			return false;
		}
		//利用key定位所处的View
		RelativeLayout view = FontManagement.pluginViews.get(entry.contentId);
		// Messages for ids with no row in the map are left to the Handler by returning false.
		if(null == view)
		{
			return false;
		}
		PluginInfoData data = (PluginInfoData) view.getTag();
		//更新view
		data.downloadSize = String.valueOf(entry.downloadSize);
		data.totalSize = entry.size;
		data.localPath = entry.path;

		switch (entry.status) {
			case 0: {
				//如果是正在下载
				FontManagement.updateState(view, PluginState.DOWNLOADING);
				break;
			}
			case 1: {
				//如果是下载暂停
				if(data.state == PluginState.CAN_DOWNLOAD) {
					 break;
				}
				else {
					FontManagement.updateState(view, PluginState.PAUSE);
				}
				break;
			}
			case 3: {
				//如果下载成功，更新本地界面可使用状态
				FontManagement.updateState(view, PluginState.CAN_USE);
				break;
			}
			case 4: {
				//如果是下载失败
				FontManagement.updateState(view, PluginState.PAUSE);
				break;
			}
			default:
				break;
		}
		return false;
	}
}
