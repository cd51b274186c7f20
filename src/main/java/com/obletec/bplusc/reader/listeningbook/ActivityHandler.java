/*
 * Delivers request results to ListeningBookActivity on the handler's thread. While an active
 * activity instance exists, it ends the pending request, records msg.arg1 as the result code
 * string and may show a result dialog carrying what, arg1 and obj.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.os.Handler;
import android.os.Message;

/**
 * Handler of ListeningBookActivity,
 * receives request results
 */
final class ActivityHandler extends Handler {
	final ListeningBookActivity activity;
	ActivityHandler(ListeningBookActivity listeningBookActivity)
	{
		super();
		activity = listeningBookActivity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if (ListeningBookActivity.activeInstance!=null)
		{
			activity.onRequestFinished();
			activity.updateResultCode(Integer.toString(msg.arg1));
			/*以下为弹窗的处理*/
			if (msg.what == 1 || msg.what == 5
					|| !activity.isResultHandled(msg.what, Integer.toString(msg.arg1))) {
				// Codes 1 and 5 always show the dialog; any other code shows it only when the
				// activity reports that result as not handled.
				activity.showResultDialog(String.valueOf(msg.arg1), msg.what, msg.obj);
			}
		}
	}
}
