/*
 * Web view for the paper reader. It runs touches through a GestureDetector that turns swipes into
 * PageTurnListener calls. It also turns next, prev, article and picture callbacks from the page
 * into PageParams for the listener, or into calls on the owning MnPaperReader. The constructor
 * wires both web clients and the swipe threshold. pageParams is set externally and read by the
 * client.
 */
package com.obletec.bplusc.reader.paper;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.web.BPlusCWebView;
import com.obletec.bplusc.web.JSWebView;

import java.util.HashMap;

/**
 * View of paper Reader
 */
public class PaperScrollWebView extends JSWebView {
	/**
	 * Swipe width, default is 16/768(48/2304)
	 */
	public static float swipeWidthRatio = 0.020833F;
	/**
	 * Min width of swipe;
	 */
	int swipeThreshold;
	/**
	 * Last swipe time
	 */
	long lastSwipeTime = 0;
	/**
	 * Ratio of height of tap zone
	 */
	public static float tapZoneRatio = 0.125F;
	/**
	 * Context
	 */
	private Context context;
	/**
	 * Client
	 */
	private PaperWebViewClient client;

	/**
	 * Page turn listener
	 */
	PageTurnListener pageTurnListener;
	/**
	 * Gesture detector
	 */
	private GestureDetector gestureDetector;
	/**
	 * Page parameters
	 */
	private PageParams pageParams;
	
	/**
	 * Get page parameters
	 * @return
	 */
	public final PageParams getPageParams() {
		return pageParams;
	}
	
	/**
	 * Set page parameters
	 * @param pageParams
	 */
	public final void setPageParams(PageParams pageParams) {
		this.pageParams = pageParams;
	}
	
	
	/**
	 * add on layout change listener
	 */
	@Override 
	public void addOnLayoutChangeListener(final OnLayoutChangeListener listener) {
		
		super.addOnLayoutChangeListener(listener);
	}
	
	/**
	 * Construction
	 * 
	 * @param context
	 * @param pageTurnListener 
	 */
	public PaperScrollWebView(final Context context, final PageTurnListener pageTurnListener) {
		super(context);
		this.context = context;
		this.pageTurnListener = pageTurnListener;
		
	    this.getSettings().setDefaultTextEncodingName("UTF-8");
		this.setScrollbarFadingEnabled(true);
		this.setVerticalScrollBarEnabled(true);
		this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		this.setWebChromeClient(new PaperWebChromeClient(this));
		client = new PaperWebViewClient();
	    setWebViewClient(client);
		
	    // The threshold scales with screen width: 0.020833 × 1080 px ≈ 22.5, truncated to 22 px; a
	    // 768 px screen gives 15 px.
	    swipeThreshold = (int) (swipeWidthRatio * DisplayUtils.getDisplayMetrics(context).widthPixels);
	    
		// The detector gets this view, so PaperGestureListener reads swipeThreshold and
		// lastSwipeTime from it and calls the same pageTurnListener.
		gestureDetector = new GestureDetector(this.context, new PaperGestureListener(this));
	}
	
	/**
	 * Dispatch touch event
	 */
	@Override 
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		// Touches reach the page and the detector only while a page-turn listener exists and a
		// reader instance is live; otherwise every touch is swallowed by returning true.
		if(pageTurnListener != null && MnPaperReader.getInstance() != null) {
			
			// The detector's result is ignored, so a recognized swipe does not stop the web view
			// from also receiving the event.
			gestureDetector.onTouchEvent(event);
			return super.dispatchTouchEvent(event);
		}
		else {
			return true;
		}
	}
	
	
	/**
	 * Handle next/prev page callbacks from the page
	 */
	@Override
	public void onCallBack(BPlusCWebView.Actions actions, HashMap data) {

		super.onCallBack(actions, data);

		// Any exception here, such as a ClassCastException when the context is not an
		// MnPaperReader or a data value is not a String, is printed and swallowed, so a bad
		// callback turns no page.
		try {
			switch (actions) {
			case next:
				String nextUrl = (String) data.get("URL");
				nextUrl = ((MnPaperReader) context).resolveUrl(nextUrl);
				// Optional fields map both a missing key and an empty string to null, so
				// PageParams only ever sees null for absent values.
				String nextShareUrl = data.get("shareUrl") != null
						&& ((String) data.get("shareUrl")).length() > 0
						? (String) data.get("shareUrl") : null;
				String nextPicUrl = data.get("picUrl") != null
						&& ((String) data.get("picUrl")).length() > 0
						? (String) data.get("picUrl") : null;
				String nextSr = data.get("sr") != null
						&& ((String) data.get("sr")).length() > 0
						? (String) data.get("sr") : null;
				String nextIds = data.get("ids") != null
						&& ((String) data.get("ids")).length() > 0
						? (String) data.get("ids") : null;

				PageParams nextPageParams = new PageParams(nextUrl, nextShareUrl, nextPicUrl, nextSr, nextIds);

				// getUrl() is the page currently shown; it is passed with the resolved target URL
				// so the listener knows where the turn starts.
				pageTurnListener.onNextPage(getUrl(), nextUrl, nextPageParams);
				Logger.info("MnPaperScrollWebView", "next.=" + nextPageParams);
				break;
			case prev:
				String preUrl = (String) data.get("URL");
				preUrl = ((MnPaperReader) context).resolveUrl(preUrl);
				String preShareUrl = data.get("shareUrl") != null
						&& ((String) data.get("shareUrl")).length() > 0
						? (String) data.get("shareUrl") : null;
				String prePicUrl = data.get("picUrl") != null
						&& ((String) data.get("picUrl")).length() > 0
						? (String) data.get("picUrl") : null;
				String preSr = data.get("sr") != null
						&& ((String) data.get("sr")).length() > 0
						? (String) data.get("sr") : null;
				String preIds = data.get("ids") != null
						&& ((String) data.get("ids")).length() > 0
						? (String) data.get("ids") : null;

				PageParams prePageParams = new PageParams(preUrl, preShareUrl, prePicUrl, preSr, preIds);

				pageTurnListener.onPrevPage(getUrl(), preUrl, prePageParams);
				Logger.info("MnPaperScrollWebView", "prev.=" + prePageParams);

				break;
			// Article and picture callbacks go straight to the reader with the page's id or image
			// group, bypassing the page-turn listener.
			case startNewsReader:
				((MnPaperReader) context).openArticle((String) data.get("id"));
				break;
			case startLocalPicReader:
				((MnPaperReader) context).openPictures((String) data.get("IMAGE_GROUP"));
				break;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
