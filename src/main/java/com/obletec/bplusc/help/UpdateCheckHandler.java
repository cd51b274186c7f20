/*
 * Receives the update-check result on HelpAbout's thread, with a status code in arg1 and, on
 * success, a ResponseDocument in obj. The code is compared as text: -1 and 7071 show a retry
 * dialog, -2 and 7016 show toasts, and 0 parses the response, saves the URL and message to
 * ReaderPreferences and opens UpgradeDialog. Each handled branch dismisses the progress dialog,
 * and other codes are ignored.
 */
package com.obletec.bplusc.help;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.chapter.SelectableItem;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

final class UpdateCheckHandler extends Handler
{
    final HelpAbout activity;

    UpdateCheckHandler(HelpAbout helpAbout)
    {
        super();
        activity = helpAbout;
    }

    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Turns the number into text for the string comparisons below; for example, arg1 = -2
        // gives "-2", which selects the toast branch.
        String    resp =  String.valueOf(msg.arg1);
        
        if(resp != null)
        {
        	if(resp.equalsIgnoreCase("-1") || resp.equalsIgnoreCase("7071"))
        	{
        		HelpAbout.dismissProgressDialog(activity);
        		
        		// 显示错误对话框，确认后重新发送请求
        		if(!ErrorDialogHelper.isDialogShowing(activity))
        		{
		            (new ErrorDialogHelper(activity)).showError(resp,
                                                                new com.obletec.bplusc.help.UpdateResendCallback(this));
        		}
        	} 
        	else if (resp.equals("-2"))
            {
                HelpAbout.dismissProgressDialog(activity);
                // The text comes from ErrorMessages for the code itself.
                Toast.makeText(activity, ErrorMessages.getMessage(resp),
                        Toast.LENGTH_SHORT).show();
            }
        	else if(resp.equalsIgnoreCase("7016"))
        	{
        		HelpAbout.dismissProgressDialog(activity);
        		Toast.makeText(activity, activity.getResources().getString(R.string.help_abort_not_have_update), Toast.LENGTH_SHORT).show();
        	}
        	else if (resp.equalsIgnoreCase("0"))
        	{
                ResponseDocument       doc = (ResponseDocument)msg.obj;
                if(doc == null)
                {
                    HelpAbout.dismissProgressDialog(activity);
                    return;
                }

                SelectableItem updateInfo = HelpAbout.parseUpdateInfo(doc);
                // label holds the updateURL text, as parseUpdateInfo fills it.
                activity.updateUrl = updateInfo.getLabel();
                // +	如果接受到推送的更新地址是空的，则什么也不能做，因此取消对话框
                if(activity.updateUrl == null)
                {
                    Logger.error(activity.logTag, "send URL is null!");
                    HelpAbout.dismissProgressDialog(activity);
                    return;
                }
                HelpAbout.dismissProgressDialog(activity);
                // the upgrade dialog reads the package's address and notes from the preferences
                ReaderPreferences.setUpdateUrl(activity.updateUrl);
                ReaderPreferences.setUpdateMessage(updateInfo.getRemark());
                ReaderPreferences.commit();

                // selected holds the mustUpdate flag: true opens UpgradeDialog as type 1, anything
                // else as type 3.
                if(updateInfo.isSelected())
                {
                    HelpAbout.openUpgradeDialog(activity, 1);
                } else {
                    HelpAbout.openUpgradeDialog(activity, 3);
                }
            }
        }
    }
}
