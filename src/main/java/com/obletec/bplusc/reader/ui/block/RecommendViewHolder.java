package com.obletec.bplusc.reader.ui.block;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for the three row views of catalog_list_block_item2.
 */
final class RecommendViewHolder
{
	/**
	 * <p>
	 * discrib:构造函数
	 * </p>
	 * 
	 * @param adapter
	 *            RecommendAdapter
	 */
	RecommendViewHolder(RecommendAdapter adapter)
	{
		this.adapter = adapter;
	}

	/**
	 * 图标
	 */
	public ImageView icon;

	/**
	 * 目录名
	 */
	public TextView name;

	/**
	 * 推荐语
	 */
	public TextView recommend;
	final RecommendAdapter adapter;
}
