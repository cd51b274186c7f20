package com.obletec.bplusc.reader.paper.pic;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import com.obletec.bplusc.reader.paper.DisplayUtils;
import com.obletec.bplusc.reader.paper.PaperScrollWebView;
import com.obletec.bplusc.web.JSWebView;
import java.util.HashMap;

/**
 * Web view of the newspaper picture viewer: horizontal flings turn the pictures of its listener
 * (PictureGestureListener) while zoom is off; the page's toggleZoom and goBack calls switch zoom
 * and close the viewer.
 */
public class MnPaperPictureWebView extends JSWebView
{
	PictureControls listener;

	int swipeThreshold;

	private GestureDetector gestureDetector;

	public MnPaperPictureWebView(Context context)
	{
		super(context);
		init(context);
	}

	public MnPaperPictureWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		swipeThreshold = (int) (PaperScrollWebView.swipeWidthRatio * DisplayUtils.getDisplayMetrics(context).widthPixels);
		gestureDetector = new GestureDetector(context, new PictureGestureListener(this));
		setWebViewClient(new PictureWebViewClient());
	}

	@Override
	public void onCallBack(Actions actions, HashMap data)
	{
		super.onCallBack(actions, data);
		if (actions == Actions.toggleZoom && listener != null)
		{
			if (listener.isZoomEnabled())
			{
				listener.disableZoom();
			}
			else
			{
				listener.enableZoom();
			}
		}
		else if (actions == Actions.goBack && getContext() instanceof Activity)
		{
			((Activity) getContext()).finish();
		}
	}

	public final void setPictureListener(PictureControls listener)
	{
		this.listener = listener;
	}

	/**
	 * Drops the cookies of earlier pages.
	 */
	public final void clearCookies(Context context)
	{
		CookieManager.getInstance().removeAllCookies(null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		if (listener != null)
		{
			gestureDetector.onTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Old web views keep the zoom controls from appearing until the view has been laid out again
	 * with software layers; this forces that.
	 */
	public static void applyZoomWorkaround(WebView webView)
	{
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		webView.requestLayout();
	}
}
