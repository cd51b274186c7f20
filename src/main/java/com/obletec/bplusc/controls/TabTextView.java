/*
 * Subclasses TextView without adding behaviour; both constructors only pass their arguments to the
 * matching TextView constructor.
 */
package com.obletec.bplusc.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文件描述: TabSwitchLayout中的Tab文字控件
 */
public class TabTextView extends TextView {

    public TabTextView(Context context) {
        super(context);
    }

    /**
     * XML layout inflation calls this two-argument form, so removing it stops the view being
     * declared in layouts.
     */
    public TabTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
