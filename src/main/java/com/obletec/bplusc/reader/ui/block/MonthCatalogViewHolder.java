/*
 * Caches a row's text view; it is stored as the row's tag.
 */
package com.obletec.bplusc.reader.ui.block;

import android.widget.TextView;

final class MonthCatalogViewHolder{
	public TextView textView;
}
