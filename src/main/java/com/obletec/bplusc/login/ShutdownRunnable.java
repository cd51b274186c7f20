package com.obletec.bplusc.login;

import com.obletec.bplusc.config.ReaderPreferences;

// 提交配置
final class ShutdownRunnable implements Runnable 
{
	@Override
	public final void run() 
	{
		// Saves pending preferences through commit; nothing else.
		ReaderPreferences.commit();
	}
}
