package com.obletec.bplusc.reader.ui.block;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 目录列表项的holder
 * 
 */
final class CatalogViewHolder2
{
	/**
	 * <p>
	 * discrib:构造函数
	 * </p>
	 * 
	 * @param owner
	 *            CatalogListBlock
	 */
	CatalogViewHolder2(CatalogListBlock owner)
	{
		// Stored as the row tag; CatalogAdapter2 refills all three fields on every bind, even on
		// reuse.
		this.owner = owner;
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
	final CatalogListBlock owner;
}
