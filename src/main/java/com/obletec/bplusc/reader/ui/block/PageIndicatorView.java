/*
 * Draws one dot per page in a centred horizontal row and swaps each dot's image so that only the
 * current page's dot uses page_selected. setPageCount rebuilds the dots and then calls
 * setCurrentPage(0).
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melderio.client.dsxs.R;

/**
 * 页码指示控件：每页一个圆点，当前页的圆点高亮。可在布局文件中使用。
 */
public class PageIndicatorView extends LinearLayout {

    /** 页数 */
    private int pageCount;

    /** 当前页 */
    private int currentPage;

    public PageIndicatorView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置页数，重建圆点并选中第一页
     */
    public void setPageCount(int count) {
        pageCount = count;
        removeAllViews();
        // Each side margin is 3 dp turned into pixels and truncated: at density 1.5 that is 4 px.
        int margin = (int) (getResources().getDisplayMetrics().density * 3);
        // A count of zero or less leaves no dots.
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            addView(dot, params);
        }
        setCurrentPage(0);
    }

    /**
     * 选中页，超出范围时不高亮任何圆点
     */
    public void setCurrentPage(int page) {
        currentPage = page;
        // Walks the child views, so it matches the dots actually present; a page such as 5 with
        // three dots selects none.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == currentPage ? R.drawable.page_selected
                    : R.drawable.page_unselected);
        }
    }
}
