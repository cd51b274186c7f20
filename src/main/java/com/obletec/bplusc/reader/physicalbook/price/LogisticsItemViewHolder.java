package com.obletec.bplusc.reader.physicalbook.price;

import android.widget.TextView;

/**
 * 配货进度 VIEW HOLDER
 * 
 */
final class LogisticsItemViewHolder {

	/** Field owner */
	final LogisticsListAdapter owner;

	/** 商品名VIEW Field nameView */
	TextView nameView;

	/** 前缀View Field prefixView */
	TextView prefixView;

	/** 配货信息VIEW Field priceView */
	TextView priceView;

	/**
	 * 构造方法
	 * 
	 * @param adapter
	 *            LogisticsListAdapter
	 */
	LogisticsItemViewHolder(final LogisticsListAdapter adapter) {
		// Holds a row's text views so they are found only when the row is inflated.
		this.owner = adapter;
	}
}
