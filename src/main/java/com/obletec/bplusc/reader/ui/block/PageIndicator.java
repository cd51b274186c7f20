/*
 * Row of page dots for a guide block: setPageCount creates one padded ImageView per page and adds
 * it to this layout, and selectPage marks the dot at the given index as selected and all others as
 * unselected. previousPage and nextPage only move the wrapping currentPage counter and redraw
 * nothing, so callers pass getCurrentPage to selectPage themselves. When topText is set,
 * selectPage also writes the book id of the matching item, or two items per page if bottomText
 * exists.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 导读block的页指示类
 *
 */
public final class PageIndicator extends LinearLayout {

    /**
     * items
     */
    public List items;
    
    /**
     * 页数
     */
    private int pageCount;

    /**
     * 当前页
     */
    private int currentPage;

    /**
     * 当前页指示
     */
    private ImageView currentImage;

    /**
     * 每页书籍1的文本框
     */
    private TextView topText;

    /**
     * 每页书籍2的文本框
     */
    private TextView bottomText;

    /**
     * pageViews
     */
    public ArrayList pageViews;
    
    /**
     * context
     */
    private Context context;
    
    /**
     * PageIndicator
     * 
     * @param context context
     */
    public PageIndicator(Context context) {
        // pageViews stays null until setPageCount; selectPage returns before touching it while
        // pageCount is 0.
        super(context);
        this.context = context;
        pageCount = 0;
        currentPage = 0;
        pageViews = null;
        currentImage = null;
        topText = null;
        bottomText = null;
    }

    /**
     * 获取页的个数
     * @return int
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * 设置页的总数
     * @param aPageCount int
     */
    public void setPageCount(int aPageCount) {
        // A second call replaces the list but does not remove dots already added to this layout,
        // so the row grows; a count of zero or less adds nothing.
        pageCount = aPageCount;
        pageViews = new ArrayList();

        for (int i = 0; i < pageCount; i++) {
            ImageView newPage = new ImageView(context);
            // Each dot is a square whose side is the same dimension, truncated to int pixels.
            LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(
                    (int) context.getResources().getDimension(
                            R.dimen.advertsing_pagecotorl_imageview_value),
                    (int) context.getResources().getDimension(
                            R.dimen.advertsing_pagecotorl_imageview_value));
            newPage.setLayoutParams(lParam);
            newPage.setPadding((int) context.getResources().getDimension(
                    R.dimen.advertsing_navigation_left), (int) context
                    .getResources().getDimension(
                            R.dimen.advertsing_navigation_top), (int) context
                    .getResources().getDimension(
                            R.dimen.advertsing_navigation_right), (int) context
                    .getResources().getDimension(
                            R.dimen.advertsing_navigation_bottom));
            pageViews.add(newPage);
            this.addView(newPage);
        }
    }

    /**
     * 将当前页设置为第一页
     */
    public void resetCurrentPage() {
        currentPage = 0;
    }

    /**
     * 选择页
     * 
     * @param newPageIndex int
     */
    public void selectPage(int newPageIndex) {
        // With zero or one page there is nothing to switch, so no dot changes.
        if (pageCount <= 1) {
            return;
        }

        // The loop compares each index with newPageIndex; an index outside 0..size-1 leaves every
        // dot unselected.
        for (int i = 0; i < pageViews.size(); i++) {
            currentImage = (ImageView) pageViews.get(i);

            if (newPageIndex == i) {
                currentImage.setImageResource(R.drawable.page_selected);
            } else {
                currentImage.setImageResource(R.drawable.page_unselected);
            }

            if (topText != null) {
                // 页的控制条与书的显示一一对应在列表里,需要根据当前选中的页，将相应书籍显示在页控制条相应位置
                if (null == bottomText) {
                    topText.setText(((BookInfo) items.get(newPageIndex)).bookId);
                } else {
                    // Two books per page: page index 1 reads items 2 and 3; if item 3 does not
                    // exist, the get throws and the catch clears bottomText.
                    topText.setText(((BookInfo) items.get(newPageIndex * 2)).bookId);

                    try {
                        bottomText.setText(((BookInfo) items
                                .get(newPageIndex * 2 + 1)).bookId);
                    } catch (Exception e) {
                        bottomText.setText("");
                    }
                }
            }

            invalidate();
        }
    }

    /**
     * 获取当前页
     * @return int
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 前一页
     */
    public void previousPage() {
        // Wraps from the first page to the last; with pageCount 0 this sets currentPage to -1.
        if (currentPage == 0) {
            currentPage = pageCount - 1;
        } else {
            currentPage--;
        }
    }

    /**
     * 后一页
     */
    public void nextPage() {
        // Wraps from the last page to 0; with pageCount 0 the test compares against -1, so
        // currentPage goes from 0 to 1.
        if (currentPage == pageCount - 1) {
            currentPage = 0;
        } else {
            currentPage++;
        }

    }

}
