/*
 * Runnable that commits the current ReaderPreferences each time it runs.
 */
package com.obletec.bplusc.login;

import com.obletec.bplusc.config.ReaderPreferences;

// 提交配置
final class CleanupRunnable implements Runnable 
{
	@Override
	public final void run() 
	{
		ReaderPreferences.commit();
	}
}
