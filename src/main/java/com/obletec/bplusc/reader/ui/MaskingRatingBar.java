package com.obletec.bplusc.reader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 文件描述: 书城列表中的星级控件
 */
public class MaskingRatingBar extends RatingBar {

    public MaskingRatingBar(Context context) {
        super(context);
    }

    public MaskingRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskingRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
