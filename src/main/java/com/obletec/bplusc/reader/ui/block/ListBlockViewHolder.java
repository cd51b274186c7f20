/*
 * Holds the four child views of one list row; ListBlockAdapter stores it as the row's tag and
 * refills its fields on every bind.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ListBlockViewHolder {
    public ImageView icon;

    public TextView title;

    public TextView recommend;

    public Button button;
    
    final ListBlockAdapter adapter;
    
    ListBlockViewHolder(final ListBlockAdapter adapter) {
    	this.adapter = adapter;
    }
}
