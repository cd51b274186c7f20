/*
 * When the keyword field gains or loses focus on a view whose source is BookMainPage, asks the
 * main page view, if one exists, to refresh its item visibility.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

import com.obletec.bplusc.reader.ui.mainscreen.MainPageView;

final class FocusChangeListener implements View.OnFocusChangeListener {
	final SearchBlockView page;

	FocusChangeListener(SearchBlockView searchBlockView) {
		page = searchBlockView;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		
		// The hasFocus flag is not consulted, so the refresh runs on both gaining and losing
		// focus.
		if(page.source.equalsIgnoreCase("BookMainPage")){
			if(MainPageView.getInstance()!=null){
				MainPageView.getInstance().refreshItemVisibility();
			}
		}
	
		
	}

}
