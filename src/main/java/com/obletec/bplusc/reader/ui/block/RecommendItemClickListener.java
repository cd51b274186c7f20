/*
 * Opens the book detail screen for one recommendation row. The position is fixed when
 * RecommendAdapter binds the row, while the content id is read from the adapter's items at click
 * time.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.view.BookInfo;

//进入贴片目录图书详情页面

final class RecommendItemClickListener implements View.OnClickListener
{

	/**
	 * Fixed at bind time. If the items list changes before the click, whatever now sits at this
	 * index is used.
	 */
	private final int position;

	RecommendItemClickListener(final RecommendAdapter adapter,
			final int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v)
	{
		String contentId = ((BookInfo) this.adapter.items.get(position)).author;
		// 跳转到书籍显示页面
		Intent intent = new Intent(this.adapter.owner.context,
				PhysicalBookAbstract.class);
		// These extras use the same keys and owner fields as CatalogItemClickListener.
		intent.putExtra("SpecialArea_ID", this.adapter.owner.viewType);
		intent.putExtra("CONTENT_ID_TAG", contentId);
		intent.putExtra("PAGE_ID_TAG", this.adapter.owner.summary);
		// 贴片ID
		intent.putExtra("BLOCK_ID_TAG", this.adapter.owner.label);
		this.adapter.owner.context.startActivity(intent);
	}

	/** the context object * */
	final RecommendAdapter adapter;
}
