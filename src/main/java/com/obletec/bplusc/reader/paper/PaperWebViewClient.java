/*
 * Tracks page loads for the MnPaperReader instance. Page start marks the reader as waiting, shows
 * the loading view and arms a one-shot timer. The next loaded resource or page finish cancels that
 * timer. Page finish also returns the reader to idle and refreshes its UI. If the timer fires
 * first, LoadTimeoutTask posts to timeoutHandler, which handles the timeout. A resource that
 * StringUtils.isFinishUrl accepts also enables the reader's actions and copies the view's
 * PageParams to the reader.
 */
package com.obletec.bplusc.reader.paper;

import android.graphics.Bitmap;
import android.os.Handler;
import com.obletec.bplusc.reader.book.LoadState;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.StringUtils;

import java.util.Timer;

/**
 * Web client
 * 
 */
public final class PaperWebViewClient extends WebViewClient {

	/**
	 * Network error hanlder
	 */
	Handler timeoutHandler = new NetworkErrorHandler(this);
	
	/**
	 * Load timeout in millisecond, default is 45s
	 */
	private long loadTimeoutMillis = 45000;
	
	/**
	 * Load timeout timer
	 */
	Timer timeoutTimer;

	/**
	 * Update visited history
	 */
	@Override
	public final void doUpdateVisitedHistory(final WebView view,
			final String url, final boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	/**
	 * On load resource
	 */
	@Override
	public final void onLoadResource(final WebView view, final String url) {
		if(StringUtils.isFinishUrl(url)) {
			// Enable action items
			MnPaperReader.getInstance().enableActionItems();
			MnPaperReader.getInstance().setPageTitle(view.getTitle());
			
			if(view instanceof PaperScrollWebView) {
				MnPaperReader.getInstance().setPageParams(((PaperScrollWebView) view).getPageParams());
				Logger.info("MnPaperScrollWebViewClient", "finish=" + MnPaperReader.getInstance().isFinished());
			}
		}
		
		 // Cancel load timeout timer
		if(timeoutTimer != null) {
			// Any resource load counts as progress, so the 45 s timeout only catches a load in
			// which nothing arrives after the page starts.
			timeoutTimer.cancel();
			timeoutTimer.purge();
		}
		
		Logger.info("MnPaperScrollWebViewClient", "36..Resource..url=" + url);
		
		super.onLoadResource(view, url);
	}

	/**
	 * On page finished
	 */
	@Override
	public final void onPageFinished(final WebView view, final String url) {

		Logger.info("MnPaperScrollWebViewClient", "onPageFinished().url=" + url);
		
		if(MnPaperReader.getInstance() != null) {
			MnPaperReader.getInstance().loadState = LoadState.EIdle;
			MnPaperReader.getInstance().enableActionItems();
			MnPaperReader.getInstance().hideLoadingView();
			MnPaperReader.getInstance().refreshNavigationButtons();
			MnPaperReader.getInstance().refreshToolbar();
			MnPaperReader.getInstance().refreshPageState();
			MnPaperReader.getInstance().setPageTitle(view.getTitle());
		}
		
		// Cancel load timeout timer
		if(timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer.purge();
		}
		
		super.onPageFinished(view, url);
	}

	/**
	 * On page started
	 */
	@Override
	public final void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {
		
		Logger.info("MnPaperScrollWebViewClient", "view.start()..url" + url);
		
		// With no reader instance no timer is armed, so no timeout can fire for that load.
		if(MnPaperReader.getInstance() != null) {
			
			MnPaperReader.getInstance().loadState = LoadState.EWaitingData;
			MnPaperReader.getInstance().showLoadingView();
			
			 // Add load timeout timer
			if(timeoutTimer != null) {
				// A cancelled Timer cannot be rescheduled, so each start drops the old one and
				// creates a fresh Timer; a second start before the first load ends leaves only one
				// pending timeout.
				timeoutTimer.cancel();
				timeoutTimer.purge();
			}
			timeoutTimer = new Timer();
			final LoadTimeoutTask timeoutTask = new LoadTimeoutTask(this);
			timeoutTimer.schedule(timeoutTask, loadTimeoutMillis);
		}

		super.onPageStarted(view, url, favicon);
	}

	/**
	 * On received error
	 */
	@Override
	public final void onReceivedError(final WebView view, final int errorCode,
			final String description, final String failingUrl) {

		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	/**
	 * Should override url loading
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
}
