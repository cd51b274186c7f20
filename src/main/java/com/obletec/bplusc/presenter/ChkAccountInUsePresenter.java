/*
 * Supplies the chkAccountInUse request name and posts only the parsed result code in arg1; because
 * what is left unset, the handler receives it as message 0.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class ChkAccountInUsePresenter extends AbsPresenter
{

	public ChkAccountInUsePresenter(Context context, Handler handler)
	{
		super(context, handler);
	}

	@Override
	protected String getRequestName()
	{
		return "chkAccountInUse";
	}

	@Override
	public void onResult(String resultCode, Bundle resultBundle)
	{
		Message msg = new Message();
		msg.arg1 = Integer.valueOf(resultCode);
		handler.sendMessage(msg);
	}
	
}
