/*
 * Relays the "getCpRank" reply to the handler as message 36, with the result code in arg1 and the
 * cached document in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class CpRankPresenter extends AbsPresenter {

	
	public CpRankPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public final void onResult(String code, Bundle bundle) {
	    final Message msg = new Message();
        msg.arg1 = Integer.parseInt(code);
        // The document is attached for every parsed code, including failures, so the handler
        // decides from arg1 whether to use it.
        msg.obj = loadCachedDoc();
        msg.what = 36;
        handler.sendMessage(msg);
	}

	@Override
	public final String getRequestName() {
		return "getCpRank";
	}

}
