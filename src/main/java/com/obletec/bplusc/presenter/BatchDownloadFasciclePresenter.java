/*
 * Supplies the batchDownloadFascicle request name and turns each result into message 77, with the
 * code copied to both arg1 and arg2 and the caller's bundle attached as data.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.presenter.parser.FascicleDownloadParser;
import com.obletec.bplusc.presenter.content.ProductInfoFactory;

public final class BatchDownloadFasciclePresenter extends AbsPresenter
{
	public BatchDownloadFasciclePresenter(final Context context,
			final Handler handler)
	{
		super(context, handler);
	}

	@Override
	public void onResult(final String resultCode, final Bundle resultBundle)
	{
		Message msg = new Message();
		msg.arg1 = Integer.parseInt(resultCode);
		msg.arg2 = msg.arg1;
		String cachePath = getCachePath() ;
		// Code 0 gets the fascicle data parsed from the cache file, 2016 gets product info built
		// from the same file, and any other code leaves obj null.
		if(msg.arg1 == 0)
		{
			msg.obj = FascicleDownloadParser.parse(cachePath);
		}
		else if(msg.arg1 == 2016)
		{
			msg.obj=ProductInfoFactory.create(cachePath);
		}
        msg.setData(resultBundle);
		msg.what = 77;
		handler.sendMessage(msg);
	}

	@Override
	protected String getRequestName()
	{
		return "batchDownloadFascicle";
	}
	
	@Override
	public void onPrepareParams(Bundle bundle)
	{
		super.onPrepareParams(bundle);
	}
}
