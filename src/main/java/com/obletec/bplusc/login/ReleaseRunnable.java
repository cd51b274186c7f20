package com.obletec.bplusc.login;

import com.obletec.bplusc.config.ReaderPreferences;

// 提交配置
final class ReleaseRunnable implements Runnable 
{
	@Override
	public final void run() 
	{
		// Commits preferences only; no value is set here.
		ReaderPreferences.commit();
	}
}
