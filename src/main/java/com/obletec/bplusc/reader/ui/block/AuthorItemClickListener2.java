/*
 * List item handler for the author introduce page that requests the next page of books. It acts
 * only for a tap on the position just past the last book, and only while fewer books are held than
 * totalCount.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.AdapterView;

/**
 * 作者介绍页列表项目点击事件处理类
 */
final class AuthorItemClickListener2 implements AdapterView.OnItemClickListener {
	final AuthorIntroduce activity;

	AuthorItemClickListener2(final AuthorIntroduce outerInstance) {
		this.activity = outerInstance;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		// 点击列表末尾且还有未加载的数据时加载下一页
		if (position == activity.bookList.size() && activity.bookList.size() < activity.totalCount) {
			AuthorIntroduce.resetCancel();
			// The footer spinner is shown before the page counter moves, so progress is visible
			// while requestData runs.
			AuthorIntroduce.showFooterLoading(activity);
			// For example, with 20 of 45 books shown, a tap at position 20 moves page 1 to page 2
			// and requestData fetches it.
			activity.currentPage = activity.currentPage + 1;
			activity.requestData();
		}
	}
}
