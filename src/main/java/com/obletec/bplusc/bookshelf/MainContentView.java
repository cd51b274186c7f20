/*
 * A content view factory for the main screen. createContentView inflates the main content layout
 * through the activity's layout inflater with no parent, so each call returns a new view tree that
 * is not attached to anything.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obletec.bplusc.reader.ui.mainscreen.ContentViewFactory;
import com.melderio.client.dsxs.R;

final class MainContentView extends ContentViewFactory {
	final LocalMainActivity mRefreshMainFileLibraryActivity;

	MainContentView(LocalMainActivity mainActivity, Context context) {
		super(context);
		mRefreshMainFileLibraryActivity = mainActivity;
	}

	@Override
	public final View createContentView() {
		LayoutInflater layoutInflater = (LayoutInflater) mRefreshMainFileLibraryActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the layout's root layout params are not applied until the caller adds
		// the view to a parent.
		return layoutInflater.inflate(R.layout.main_content_view, null);
	}
}
