/*
 * Reacts to share-screen messages, keyed on message.what and the result code carried in arg1.
 * Codes -1, 7071 and -2 are checked before what for any nonzero what: the first two offer a retry
 * dialog, and -2 shows a message and closes the activity. What 64 carries the share outcome, and
 * what 17 carries a ResponseDocument whose bind list is copied into ReaderPreferences. The
 * branches for these codes and for what 64 and 17 dismiss the loading dialog first; any other what
 * falls through without doing so.
 */
package com.obletec.bplusc.reader.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

import java.util.Hashtable;

@SuppressLint("HandlerLeak")
final class ShareWeiboHandler extends Handler{

	final ShareWeiboActivity activity;
	ShareWeiboHandler(ShareWeiboActivity param) {
		this.activity = param;
	}
	@Override
	 public final void handleMessage(Message message) 
	 {
		 super.handleMessage(message);
		 String errorMessage = "";
		 int msgWhat = message.what;
		 // arg1 is compared as text, so an arg1 of -1 becomes "-1".
		 String msgAction = String.valueOf(message.arg1);
		 // What 0 returns before any code checks, so it never dismisses the loading dialog.
		 if (msgWhat == 0)
		 {
			 return;
		 }
		 if (msgAction == null)
		 {
			 activity.dismissLoadingDialog();
			 return;
		 }
		 if (msgAction.equals("-1") || msgAction.equalsIgnoreCase("7071"))
		 {
			 activity.dismissLoadingDialog();
			 // 开启超时提示
			 if (!ErrorDialogHelper.isDialogShowing(ShareWeiboActivity.currentContext))
			 {
				 // Skipped while an error dialog is already showing, so repeated failures do not
				 // stack dialogs. A confirmed retry reruns shareToWeibo through
				 // ShareResendListener.
				 ErrorDialogHelper errorDialogHandler = new ErrorDialogHelper(ShareWeiboActivity.currentContext);
				 errorDialogHandler.showError(msgAction, new ShareResendListener(this));
			 }
			 return;
		 }
		 if (msgAction.equals("-2")) {
			 activity.dismissLoadingDialog();
			 errorMessage = ErrorMessages.getMessage(msgAction);
			 Toast.makeText(ShareWeiboActivity.currentContext, errorMessage, Toast.LENGTH_SHORT).show();
			 // -2 closes the share screen right after the toast.
			 activity.finish();
			 return;
		 }
		 switch (msgWhat) 
		 {
			 case 64: 
				activity.dismissLoadingDialog();
				// "0" is success and closes the screen. "9006" asks to bind the platform. "26926"
				// and other codes only show a toast and keep the screen open.
				if(msgAction.equalsIgnoreCase("0")) 				
				{				
					Toast.makeText(ShareWeiboActivity.currentContext, R.string.sharewibo_success, Toast.LENGTH_SHORT).show();
					activity.finish();
					return;
				}
				else if(msgAction.equalsIgnoreCase("9006"))
				{
					// Two-button mode gives OK and cancel; both listeners receive this handler and
					// the dialog.
					final CustomAlertDialog dialog = new CustomAlertDialog(ShareWeiboActivity.currentContext, 2);
					dialog.setMessage(activity.getString(R.string.platform_bind_affirm1) 
							+ ShareWeiboActivity.getPlatformName(ShareWeiboActivity.currentContext, activity.platformType) + activity.getString(R.string.platform_bind_affirm2))
							.setPositiveButton(R.string.button_confirm,new ShareConfirmListener(this,dialog))
							.setNegativeButton(R.string.button_cancel,new ShareDismissListener(this,dialog));
					dialog.show();

					return;
				}
				else if(msgAction.equalsIgnoreCase("26926"))
				{
					Toast.makeText(ShareWeiboActivity.currentContext, R.string.server_response_26926, Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					errorMessage = ErrorMessages.getMessage(msgAction);
					// A lookup result that is null, blank or the text "null" shows nothing.
					if (errorMessage != null && 
							!"".equals(errorMessage.trim()) && 
							!"null".equalsIgnoreCase(errorMessage)) {
						Toast.makeText(ShareWeiboActivity.currentContext, errorMessage, Toast.LENGTH_SHORT).show();
					}
				}
				
				break;
			 case 17:
				activity.dismissLoadingDialog();
				try
				{
					// A non-ResponseDocument message.obj throws here and is caught below.
					ResponseDocument response = (ResponseDocument) message.obj;
					if (response != null)
					{
						Hashtable hashtable = activity.parseResponse(response);
						String bindWeibo = "";
						if (hashtable.get("bindWeiboList") != null)
						{
							bindWeibo = (String) hashtable.get("bindWeiboList");
							Logger.verbose("sn", "ShareWeiboActivity getUserInfo|bindWeiboList: " + bindWeibo);
							// The flags are cleared before the loop, so only codes in this list
							// end up set. For example, "2;5" sets Sina and Renren and leaves
							// Tencent and Kaixin cleared. Codes not matched below are ignored.
							String[] components = bindWeibo.split(";");
							// 先清除绑定状态
							ReaderPreferences.setBindSinaWibo(false);
							ReaderPreferences.setBindTencentWibo(false);
							ReaderPreferences.clearBindKaixinWibo();
							ReaderPreferences.setBindRenrenWibo(false);
							for (String component : components)
							{
								if ("2".equals(component))
								{
									ReaderPreferences.setBindSinaWibo(true);
								}
								else if ("3".equals(component))
								{
									ReaderPreferences.setBindTencentWibo(true);
								}
								else if ("1".equals(component))
								{
									ReaderPreferences.setBindShuoke();
								}
								else if ("5".equals(component))
								{
									ReaderPreferences.setBindRenrenWibo(true);
								}
							}
						}
						else
						{
							// Without a bindWeiboList entry, these flags are cleared and an empty
							// list string is saved below.
							ReaderPreferences.setBindSinaWibo(false);
							ReaderPreferences.setBindTencentWibo(false);
							ReaderPreferences.clearBindKaixinWibo();
							ReaderPreferences.setBindRenrenWibo(false);
						}
						// Stores the raw list string, and commit() then runs once after all the
						// flag changes.
						ReaderPreferences.setBindWeiboList(bindWeibo);
						ReaderPreferences.commit();
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			 break;
			 default:
			 break;
		 }
	 }
}
