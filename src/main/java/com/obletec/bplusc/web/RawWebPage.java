package com.obletec.bplusc.web;

/**
 * The page opened to pass a WLAN portal. Its caller waits for the result: leaving reports
 * RESULT_OK.
 */
public class RawWebPage extends CommonWebPage
{
	@Override
	public void finish()
	{
		setResult(RESULT_OK);
		super.finish();
	}
}
