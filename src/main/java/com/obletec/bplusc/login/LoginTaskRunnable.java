/*
 * Runnable whose only job is committing ReaderPreferences.
 */
package com.obletec.bplusc.login;

import com.obletec.bplusc.config.ReaderPreferences;

// 提交配置
final class LoginTaskRunnable implements Runnable 
{
	@Override
	public final void run() 
	{
		ReaderPreferences.commit();
	}
}
