/*
 * Content view factory that inflates main_content_view through the MainScreen's layout inflater
 * service. Because the root is null, each call returns a new view tree that is not yet attached.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.melderio.client.dsxs.R;

final class MainContentViewFactory extends ContentViewFactory {

	MainContentViewFactory(MainScreen owner, Context context) {
		super(context);
		screen = owner;
	}

	@Override
	public final View createContentView() {
		LayoutInflater layoutInflater = (LayoutInflater) screen.getSystemService("layout_inflater");
		return layoutInflater.inflate(R.layout.main_content_view, null);
	}

	final MainScreen screen;
}
