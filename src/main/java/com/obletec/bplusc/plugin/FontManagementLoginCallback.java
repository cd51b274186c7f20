/*
 * Resends the font list request through the handler's FontManagement requester when the login
 * dialog reports true; false does nothing.
 */
package com.obletec.bplusc.plugin;

import com.obletec.bplusc.login.LoginResendCallback;

/**
 * 去登录回调
 */
class FontManagementLoginCallback implements
		LoginResendCallback
{

	FontManagementLoginCallback(FontManagementHandler aFontManagementHandler)
	{
		handler = aFontManagementHandler;
	}

	//重发请求
	public void resendRequest(boolean aArg0)
  	{
		if(aArg0)
		{
			handler.management.requester.sendRequest();
		}
	}
	
	FontManagementHandler	handler;
}
