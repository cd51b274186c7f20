package com.obletec.bplusc.fasciclemanagement;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 章节项View对象容器
 */
public final class FascicleViewHolder {

    /**
     * 书签布局
     */
    RelativeLayout contentLayout;

    /**
     * 显示章节名称+章节数的TextView
     */
    TextView titleView;

    /**
     * 显示书签的TextView
     */
    TextView bookmarkView;

    /**
     * 显示按钮功能文字(开始，等待，暂停)的TextView
     */
    TextView actionView;

    /**
     * 按钮布局Layout
     */
    LinearLayout buttonLayout;

    /**
     * 左侧内容布局Layout(书名+章节数及状态行)
     */
    LinearLayout itemLayout;

    /**
     * 状态按钮区域布局
     */
    LinearLayout statusLayout;

    /**
     * 进度条
     */
    ProgressBar progressBar;

    /**
     * 显示大小及进度的TextView
     */
    TextView sizeView;
}
