/*
 * Adapter that shows each BookInfo in a list as one text row displaying its bookId. A new row
 * inflates the item layout, and a recycled row gets its MonthCatalogViewHolder back from the view
 * tag.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 月份关键字模块适配器
 * 
 */
final class MonthCatalogAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Must be non-null, since getCount and getView dereference it directly. Elements are cast to
	 * BookInfo.
	 */
	protected ArrayList items;

	/**
	 * The inflater is fetched once here from the context's system services and reused for every
	 * new row.
	 */
	public MonthCatalogAdapter(Context context, ArrayList items) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		MonthCatalogViewHolder holder = null;
		BookInfo item = (BookInfo) items.get(position);

		if (v == null) {
			v = inflater.inflate(R.layout.month_catalog_block_item, parent,
					false);
			holder = new MonthCatalogViewHolder();
		} else {
			holder = (MonthCatalogViewHolder) v.getTag();
		}

		// The text view is looked up on every call, for new and recycled rows alike. The holder is
		// then stored as the tag so this view carries it the next time it is recycled.
		holder.textView = (TextView) v
				.findViewById(R.id.month_catalog_block_item_text);
		v.setTag(holder);
		holder = (MonthCatalogViewHolder) v.getTag();
		// A null element, or a layout without this text id, leaves the row's text as it was.
		if (item != null && holder.textView != null) {
			holder.textView
					.setText(item.bookId);
		}
		return v;
	}
}
