/*
 * Receives the result of the font plugin list request, keyed by arg1. Code 0 stores the list
 * carried in obj on FontManagement, starts any download that was waiting in pendingView, then
 * walks the rows in FontManagement.pluginViews against the remote entries. Code 7071 shows a login
 * error dialog whose callback resends the request.
 */
package com.obletec.bplusc.plugin;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.plugin.model.PluginInfoData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 处理字体插件列表请求结果的Handler
 */
class FontManagementHandler extends Handler
{

	FontManagementHandler(FontManagement aFontManagement)
	{
		management = aFontManagement;
	}

		public void handleMessage(Message aMsg)
		{
			super.handleMessage(aMsg);
			// arg1 carries the result code; obj is only read for code 0.
			switch (aMsg.arg1){
			//获取列表成功
			case 0:
				{
					//将返回值放入列表中
					management.pluginInfoList = (ArrayList<PluginInfoData>) aMsg.obj;
					// pluginInfoList is assigned before pendingView is handled; the pending download
					// starts once.
					if (management.pendingView != null){
						management.startDownload(management.pendingView);
						management.pendingView = null;
					}
					if (FontManagement.pluginViews != null)
					{
						Iterator<RelativeLayout> iter = FontManagement.pluginViews.values().iterator();
						while(iter.hasNext())
						{
							RelativeLayout      aSkinItem = iter.next();
							PluginInfoData       aLocalSkinData = (PluginInfoData) aSkinItem.getTag();
							Iterator<PluginInfoData> aIter = management.pluginInfoList.iterator();
							while (aIter.hasNext())
							{
								PluginInfoData     aRemoteSkinData = aIter.next();
								// A remote entry matches a local row when its id starts with the
								// local id; for example, remote id "0202a" matches local id
								// "0202".
								if (aRemoteSkinData.id.startsWith(aLocalSkinData.id))
								{
									aRemoteSkinData.name.equals(aLocalSkinData.name);
								}
							}
						}
					}
          }
				break;

			case 7071:
				{
					// 如果没有登录
					boolean isDialogShowing = ErrorDialogHelper.isDialogShowing(management);
					// Checking first keeps a second error dialog from stacking on one already
					// shown when 7071 arrives again.
					if (!isDialogShowing)
					{
						ErrorDialogHelper aErrorDialogHelper = new ErrorDialogHelper(management);
						aErrorDialogHelper.showError("7071", new FontManagementLoginCallback(this));
					}
				}

				break;

			default:
				break;
		}
   }

   FontManagement management;
}
