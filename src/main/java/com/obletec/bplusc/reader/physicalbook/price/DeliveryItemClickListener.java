/*
 * Opens the paper-book detail screen when a product name in the order list is tapped.
 * DeliveryListAdapter attaches one instance per row, and only when its page is editable. The
 * position is fixed at creation, but the adapter's items list is read at click time.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.reader.physicalbook.model.ChapterInfo;

/**
 * 购买物品点击事件监听器
 * 
 * 
 */
final class DeliveryItemClickListener implements View.OnClickListener {
	/** Field position */
	private final int position;

	/**
	 * 构造方法
	 * 
	 * @param adpter
	 *            DeliveryListAdapter
	 * @param position
	 *            int
	 */
	DeliveryItemClickListener(final DeliveryListAdapter adpter, final int position) {

		this.adapter = adpter;
		this.position = position;
	}

	/** Field adapter */
	final DeliveryListAdapter adapter;

	/**
	 * 重载onClick事件 跳转到纸书详情界面
	 * 
	 * @param v
	 *            View
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(final View v) {
		Intent intent = new Intent(adapter.context, PhysicalBookAbstract.class);

		// The ChapterInfo's getUrl value is passed as the content id extra for
		// PhysicalBookAbstract.
		String contentId = ((ChapterInfo) adapter.items.get(position))
				.getUrl();
		intent.putExtra("CONTENT_ID_TAG",
				contentId);
		adapter.context.startActivity(intent);
	}
}
