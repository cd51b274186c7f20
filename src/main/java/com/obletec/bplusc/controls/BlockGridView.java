/*
 * Plain GridView subclass whose three constructors pass straight to the framework, so it adds no
 * behaviour and lays out and scrolls exactly like GridView.
 */
package com.obletec.bplusc.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 文件描述: 书城块中的网格控件，高度由所在块按行数设置
 */
public class BlockGridView extends GridView {

    public BlockGridView(Context context) {
        super(context);
    }

    public BlockGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
