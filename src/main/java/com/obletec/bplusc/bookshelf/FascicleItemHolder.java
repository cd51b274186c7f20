/*
 * Holds a row's text view and button so a recycled row skips findViewById; FascicleDownloadAdapter
 * keeps it as the row's tag.
 */
package com.obletec.bplusc.bookshelf;

import android.widget.Button;
import android.widget.TextView;

/**
 * 
 * ClassName: FascicleItemHolder <br/>
 * Function: 列表项中绘制的textview和button各个组件对象. <br/>
 */
final class FascicleItemHolder {
    /**
     * 展现章节名字的视图
     */
    TextView textView;

    /**
     * 点击订购的按钮
     */
    Button downloadButton;

    final FascicleDownloadAdapter adapter;

    FascicleItemHolder(FascicleDownloadAdapter adapter) {
        this.adapter = adapter;
    }
}
