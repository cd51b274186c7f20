/*
 * Handles taps on the HotWordsIntroduce list and acts only on the trailing "more" row, requesting
 * the next page of words.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.AdapterView;

/**
 * 资料搜索，热门列表点击响应事件
 */
final class HotWordsItemClickListener implements AdapterView.OnItemClickListener
{
	final HotWordsIntroduce activity;

	/**
	 * 初始化
	 * @param activity
	 */
	HotWordsItemClickListener(HotWordsIntroduce activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id)
	{
		// 若是点击的是“更多”项
		if (position == this.activity.hotWordsList.size() && this.activity.hotWordsList.size() < this.activity.totalCount)
		{
			HotWordsIntroduce.enableShowAll();
			// Order matters: the page index is raised after preparing and before loadHotWords
			// requests that page.
			this.activity.prepareLoadMore();
			this.activity.pageIndex++;
			this.activity.loadHotWords();
		}	
	}	
}
