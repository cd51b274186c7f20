/*
 * Opens RankOtherPage for the item at a stored position, taken from the owner's list view adapter
 * at click time. It passes the item's bookId as catalogName and its coverUrl as catalogID, plus
 * the owner's otherId, summary and label.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.view.BookInfo;

/**
 * This class is the click listener of Catalog button
 * 用来响应书籍分类点击
 */
final class ListBlockButtonClickListener implements View.OnClickListener {

	private final int position;
	
	final ListBlockAdapter adapter;

	ListBlockButtonClickListener(final ListBlockAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		// Needs the owner not to be released yet, since release sets listView to null.
		BookInfo bookInfo = ((BookInfo) adapter.owner.listView.getAdapter().getItem(
				position));
		String title = bookInfo.bookId;
		Intent intent = new Intent(adapter.owner.context, RankOtherPage.class);
		intent.putExtra("catalogName", title);
		intent.putExtra("catalogID", bookInfo.coverUrl);
		intent.putExtra("mOtherID", adapter.owner.otherId);

		intent.putExtra("PAGE_ID_TAG", adapter.owner.summary);
		intent.putExtra("BLOCK_ID_TAG", adapter.owner.label);
		
		adapter.owner.context.startActivity(intent);
	}
}
