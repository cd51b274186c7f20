/*
 * When the login dialog reports true, resends the plugin list request through the handler's
 * PluginInfo requester; false leaves it unsent.
 */
package com.obletec.bplusc.plugin;

import com.obletec.bplusc.login.LoginResendCallback;

/**
 * 去登录回调
 */
class PluginInfoLoginCallback implements
		LoginResendCallback
{

	PluginInfoLoginCallback(PluginInfoHandler aPluginInfoHandler)
	{
		handler = aPluginInfoHandler;
	}

	public void resendRequest(boolean aArg0)
	{
		if(aArg0)
		{
			handler.host.requester.sendRequest();
		}
	}
	
	PluginInfoHandler	handler;
}
