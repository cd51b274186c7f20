/*
 * Drives the picture activity's bottom loading panel from web view events. The panel is shown when
 * a page starts. It is hidden when the page finishes, or earlier as soon as any image URL resource
 * loads. Each call first checks that a picture activity is live, because the client can outlive
 * it. Key and URL-loading decisions use the default behaviour.
 */
package com.obletec.bplusc.reader.paper.pic;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obletec.bplusc.util.StringUtils;

public final class PictureWebViewClient extends WebViewClient {

	@Override
	public final void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		if ((StringUtils.isImageUrl(url))
				&& (MnPaperPicture.getCurrentInstance() != null)) {
			MnPaperPicture.getCurrentInstance().dismissBottomPanel();
		}
		// The view is redrawn after every resource load, whether or not it was an image.
		view.refreshDrawableState();
		view.invalidate();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (MnPaperPicture.getCurrentInstance() != null) {
			MnPaperPicture.getCurrentInstance().dismissBottomPanel();
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The panel is requested before calling the superclass, so it appears as soon as
		// navigation starts.
		if (MnPaperPicture.getCurrentInstance() != null) {
			MnPaperPicture.getCurrentInstance().showBottomPanel();
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return super.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
}
