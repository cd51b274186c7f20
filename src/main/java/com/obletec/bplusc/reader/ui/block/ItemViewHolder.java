/*
 * Keeps one row's button and text view for PaymonthAdapter, which stores it in the row's tag.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.Button;
import android.widget.TextView;

final class ItemViewHolder {
	private final PaymonthAdapter owner;
	
	ItemViewHolder(PaymonthAdapter owner) {
	    this.owner = owner;
    }
	
    public Button button;
    
    public TextView bookText;

}
