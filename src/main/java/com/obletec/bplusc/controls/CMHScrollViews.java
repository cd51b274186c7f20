/*
 * HorizontalScrollView whose two prepare methods halt any running smooth scroll before another
 * view hands it a touch event. The handed-over gesture therefore starts from the current position.
 */
package com.obletec.bplusc.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 文件描述: 可以滚动的View组。TabSwitchLayout把触摸事件转交给它处理，
 * 转交前先调用prepareInterceptTouch或prepareTouch。
 */
public class CMHScrollViews extends HorizontalScrollView {

    public CMHScrollViews(Context context) {
        super(context);
    }

    public CMHScrollViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 准备接收一个转交过来的拦截事件
     */
    public void prepareInterceptTouch() {
        // 停止正在进行的滚动，转交的手势从当前位置开始
        smoothScrollBy(0, 0);
    }

    /**
     * 准备接收一个转交过来的触摸事件
     */
    public void prepareTouch() {
        // Same call as prepareInterceptTouch: a zero-distance smooth scroll replaces any running
        // fling, so the content stays put.
        smoothScrollBy(0, 0);
    }
}
