/*
 * Supplies the rows of the order's delivery progress list, one ShelfEntry per row. It reuses the
 * order-product row layout, caches its TextViews in a LogisticsItemViewHolder stored as the view
 * tag, and on each bind shows the getName value as the label and the getId value as the status
 * text. Gray color, left padding and the hidden prefix are reapplied on every bind, so recycled
 * rows always look the same.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletec.bplusc.reader.physicalbook.model.ShelfEntry;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 配货进度Adapter
 * 
 * 
 */
public final class LogisticsListAdapter extends BaseAdapter {

	final LogisticsListPage page;
	/** Field context */
	private Context context;

	/** 配货进度数据 Field items */
	private ArrayList items;

	/** Field inflater */
	private LayoutInflater inflater;

	/**
	 * 
	 * 构造方法
	 * 
	 * @param page
	 *            LogisticsListPage
	 * @param cxt
	 *            Context
	 * @param orderChapters
	 *            ArrayList
	 */
	public LogisticsListAdapter(final LogisticsListPage page,final Context cxt,
			final ArrayList orderChapters) {
		super();
		this.context = cxt;
		this.page = page;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = orderChapters;
	}

	/**
	 * 返回列表项数量
	 * 
	 * @return
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return items.size();
	}

	/**
	 * 返回指定位置的列表项
	 * 
	 * @param position
	 * @return
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(final int position) {
		return items.get(position);
	}

	/**
	 * 返回指定位置的列表项ID
	 * 
	 * @param position
	 * @return
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(final int position) {
		// Row ids are positions, so they change if the list order changes.
		return position;
	}

	/**
	 * 生成列表项视图
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		View v = convertView;
		LogisticsItemViewHolder holder = null;

		if (v == null) {
			// The same row layout as DeliveryListAdapter; only the name, price and prefix views
			// are used here.
			v = inflater.inflate(R.layout.confirm_delivery_listview_item, null);
			holder = new LogisticsItemViewHolder(this);

			holder.nameView = (TextView) v.findViewById(R.id.comfirm_delivery_listview_item_good);

			holder.priceView = (TextView) v
					.findViewById(R.id.comfirm_delivery_listview_item_price);

			holder.prefixView = (TextView) v
					.findViewById(R.id.comfirm_delivery_listview_item_good_pre);

			v.setTag(holder);
		} else {
			holder = (LogisticsItemViewHolder) v.getTag();
		}

		// A NullPointerException from a null item or missing view stops filling the row, and the
		// row is returned as far as it was set.
		try {

			String name = ((ShelfEntry) items.get(position)).getName();
			holder.nameView.setText(name);

			holder.nameView.setTextColor(SkinManager.getColor(R.color.gray));
			holder.nameView.setPadding((int)context.getResources().getDimension(R.dimen.Common_PaddingLeft), 0, 0, 0);
			
			// The prefix label of the shared layout is hidden, which is why the name gets a left
			// padding instead.
			holder.prefixView.setVisibility(View.GONE);

			String price = ((ShelfEntry) items.get(position)).getId();
			
			holder.priceView.setTextColor(SkinManager.getColor(R.color.gray));
			
			// A null getId value is replaced by the order_logistics_error string so the row never
			// shows empty status text.
			if (price == null) {
				holder.priceView.setText(R.string.order_logistics_error);
			} else {
				holder.priceView.setText(price);
			}
			// Logs the name and status under the tag "tag" for each bound row.
			Logger.info("tag", name + "  " + price);
		} catch (NullPointerException e) {

		}
		return v;
	}

}
