/*
 * Cache of the child views of one chapter row. ChapterListAdapter2 fills it when a row is inflated
 * and stores it as the row's tag, so a recycled row skips the view lookups.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ChapterItemHolder {

	TextView title;

	ImageView icon;

	TextView textSize;

	CheckBox checkBox;

	TextView downloadStatus;
	
	Button downloadButton;

	RelativeLayout layout;
	
	final ChapterListAdapter2 adapter;
	
	ChapterItemHolder(final ChapterListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
