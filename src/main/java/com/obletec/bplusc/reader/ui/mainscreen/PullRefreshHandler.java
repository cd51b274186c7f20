/*
 * Handler that, for any message, calls pullRefreshStart on the owning header's listener when one
 * is set, ignoring the message contents.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.os.Handler;
import android.os.Message;

final class PullRefreshHandler extends Handler
{
	final PullRefreshHeaderView owner;
	
	PullRefreshHandler(PullRefreshHeaderView view)
	{
		owner = view;
	}
    @Override
    public final void handleMessage(Message msg)
    {
    	if (owner.listener != null)
    	{
    		owner.listener.pullRefreshStart();
    	}
    }
}
