package com.obletec.bplusc.reader.paper;

/**
 * Page turns of the newspaper web view: swipes and the page script's next/prev calls.
 */
public interface PageTurnListener
{
	void onSwipeLeft();

	void onSwipeRight();

	void onVerticalSwipe(boolean up);

	void onNextPage(String currentUrl, String nextUrl, PageParams params);

	void onPrevPage(String currentUrl, String prevUrl, PageParams params);
}
