/*
 * Sizes a list view to fit all of its adapter's rows by measuring each row and setting the layout
 * height to the sum of their heights plus the dividers.
 */
package com.obletec.bplusc.reader.physicalbook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView设置工具
 */
public final class ListViewUtils
{
	public static void setListViewHeight(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter, the layout is left unchanged.
		if (listAdapter != null)
		{
			int itemCount = listAdapter.getCount();
			int totalItemHeight = 0;
			for (int itemIndex = 0; itemIndex < itemCount; itemIndex++)
			{
				// Each row is built new, with no recycled view, and measured unconstrained.
				View listItem = listAdapter.getView(itemIndex, null, listView);
				listItem.measure(0, 0);
				totalItemHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
			// Dividers sit only between rows: three rows of 50 px with a 2 px divider give 150 +
			// 2×2 = 154.
			layoutParams.height = totalItemHeight + listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0);
			listView.setLayoutParams(layoutParams);
		}
		else
		{
			return;
		}
	}
}
