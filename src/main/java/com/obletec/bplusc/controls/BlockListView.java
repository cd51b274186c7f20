/*
 * ListView that estimates how far its content has scrolled up, measured from the first visible
 * row.
 */
package com.obletec.bplusc.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 文件描述: 书城列表控件，可以给出列表已滚动的距离（下拉刷新据此判断是否在顶端）
 */
public class BlockListView extends ListView {

    public BlockListView(Context context) {
        super(context);
    }

    public BlockListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 列表内容已向上滚动的距离，处于顶端时为0
     * 
     * @return 滚动距离（像素）
     */
    public int getListScrollY() {
        if (getChildCount() == 0) {
            return 0;
        }
        View first = getChildAt(0);
        // This assumes every row is as tall as the first visible child. With 100 px rows, position
        // 3 at the top with its top at -40, and no padding, it gives 3*100+40 = 340.
        return getFirstVisiblePosition() * first.getHeight() - first.getTop() + getPaddingTop();
    }
}
