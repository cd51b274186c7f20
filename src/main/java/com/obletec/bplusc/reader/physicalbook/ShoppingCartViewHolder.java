/*
 * Plain holder for one cart row's views, filled once when the row is inflated and kept in its tag
 * for reuse.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.widget.Button;
import android.widget.TextView;

import com.obletec.bplusc.controls.NumberPicker;

final class ShoppingCartViewHolder {
	final ShoppingCartAdapter adapter;
	
	ShoppingCartViewHolder(ShoppingCartAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	Button removeButton;
    TextView goodText;
    TextView quantityText;
    TextView priceText;
    NumberPicker numberPicker;

}
