package com.obletec.bplusc.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.obletec.bplusc.app.CMActivity;

/**
 * Shows the web page named by the "URL" extra in a full-screen web view. Links open in the same
 * view; Back goes back in the page history first. "isSearchView" marks the search page.
 */
public class CommonWebPage extends CMActivity
{
	protected JSWebView webView;

	protected String url;

	protected boolean isSearchView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("URL");
		isSearchView = getIntent().getBooleanExtra("isSearchView", false);
		webView = new JSWebView(this);
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link)
			{
				return onPageLink(link);
			}
		});
		setContentView(webView);
		String first = buildUrl(url);
		if (first != null)
		{
			webView.loadUrl(first);
		}
	}

	/**
	 * The URL first loaded for the extra; subclasses add their parameters.
	 */
	protected String buildUrl(String url)
	{
		return url;
	}

	/**
	 * A link the page follows; false keeps it in this view.
	 */
	protected boolean onPageLink(String link)
	{
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		if (webView != null)
		{
			webView.stopLoading();
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
