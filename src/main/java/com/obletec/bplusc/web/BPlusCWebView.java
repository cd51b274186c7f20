package com.obletec.bplusc.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's base web view: scripts on, pages scaled to the screen.
 */
public class BPlusCWebView extends WebView
{
	/**
	 * Calls the page scripts make into the app: page turns, the personal centre's account
	 * links (PersonalWebPage), and the newspaper pages' article, picture, zoom and back calls
	 * (assets js/js_all_paper.js).
	 */
	public enum Actions
	{
		next, prev, modifyPassword, setSecurityQuestion, unbindPayMsisdn, startNewsReader, startLocalPicReader,
		toggleZoom, goBack
	}

	public BPlusCWebView(Context context)
	{
		super(context);
		init();
	}

	public BPlusCWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}
}
