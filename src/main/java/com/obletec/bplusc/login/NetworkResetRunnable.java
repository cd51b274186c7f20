/*
 * Switches the reader to offline mode, setting the flag before commit so it is saved.
 */
package com.obletec.bplusc.login;

import com.obletec.bplusc.config.ReaderPreferences;

// 切换为离线并提交配置
final class NetworkResetRunnable implements Runnable
{
	@Override
	public final void run() 
	{
		ReaderPreferences.setOffline(true);
		ReaderPreferences.commit();
	}
}
