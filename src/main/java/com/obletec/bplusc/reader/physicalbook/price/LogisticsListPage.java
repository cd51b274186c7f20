/*
 * Shows an order's delivery progress as a list sized to fit all rows. The constructor stores the
 * context and entries, builds a cancelable LoadingDialog, creates a LogisticsListAdapter over the
 * same list, and fixes the list height from the item count.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 
 * 纸书购买订单确定−配货信息页面
 * 
 */
public final class LogisticsListPage extends BaseBlockView {
	/** 列表组件项Adapter Field adapter */
	public LogisticsListAdapter adapter;

	/** 列表组件 Field listView */
	private ListView listView;

	/** 列表数据 Field items */
	private ArrayList items;

	/** 选中 Field selected */
	public boolean selected = false;

	/** Field context */
	private Context context;

	/** Field loadingDialog */
	private final LoadingDialog loadingDialog;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            Context
	 * @param orderChapters
	 *            ArrayList
	 */
	public LogisticsListPage(Context context, ArrayList orderChapters) {
		super(context);
		this.context = context;
		this.items = orderChapters;

		loadingDialog = new LoadingDialog(context,false);
		loadingDialog
				.setMessage(context.getString(R.string.boutique_reserve_progress_info));
		loadingDialog.setCancelable(true);

		// Reads container, which initViews fills with the single_list_bookabstract layout.
		listView = (ListView) container
				.findViewById(R.id.block_inner_list_bookabstract);

		listView.setFocusable(false);
		adapter = new LogisticsListAdapter(this, this.context, items);

		listView.setAdapter(adapter);
		// The row dimension is truncated to int before multiplying, so a 48.6-pixel row with 4
		// entries gives 192 pixels; the height does not follow later changes to items.
		listView.getLayoutParams().height = (int) this.context.getResources()
				.getDimension(R.dimen.ListItem_height)
				* items.size();
	}

	/**
	 * 初始化
	 * 
	 */
	@Override
	protected final void initViews() {
		container = (LinearLayout) inflater.inflate(
				R.layout.single_list_bookabstract, null);
	}

	/**
	 * 
	 * onMoreClicked
	 * 
	 */
	@Override
	public final void onMoreClicked() {

	}
}
