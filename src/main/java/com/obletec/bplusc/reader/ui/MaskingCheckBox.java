package com.obletec.bplusc.reader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 文件描述: 对话框中的复选框控件
 */
public class MaskingCheckBox extends CheckBox {

    public MaskingCheckBox(Context context) {
        super(context);
    }

    public MaskingCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskingCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
