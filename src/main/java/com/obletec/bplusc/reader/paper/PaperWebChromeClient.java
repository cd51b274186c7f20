/*
 * Chrome client attached by PaperScrollWebView; it keeps a reference to that view and passes
 * progress updates on to the default WebChromeClient handling.
 */
package com.obletec.bplusc.reader.paper;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Paper webview chrome client
 */
final class PaperWebChromeClient extends WebChromeClient {
	/**
	 * Web view
	 */
	final PaperScrollWebView view;

	/**
	 * Construction
	 */
	PaperWebChromeClient(final PaperScrollWebView view) {
		super();
		this.view = view;
	}

	@Override
	public final void onProgressChanged(final WebView view, final int newProgress) {
		super.onProgressChanged(view, newProgress);
	}
}
