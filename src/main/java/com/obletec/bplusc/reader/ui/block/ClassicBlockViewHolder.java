/*
 * Holds the four child views of one classic_block_item row; ClassicBlockAdapter creates one per
 * inflated row and stores it as the row's tag.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ClassicBlockViewHolder {
	public ImageView icon;
	
	public TextView title;
	
	public TextView recommend;
	
	public Button button;
	
	final ClassicBlockAdapter adapter;
	
	ClassicBlockViewHolder(final ClassicBlockAdapter adapter) {
		this.adapter = adapter;
	}
}
