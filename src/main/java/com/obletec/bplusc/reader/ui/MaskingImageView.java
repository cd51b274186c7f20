package com.obletec.bplusc.reader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 文件描述: 封面图片控件，用于书城、书架与下载列表中的封面与图标
 */
public class MaskingImageView extends ImageView {

    public MaskingImageView(Context context) {
        super(context);
    }

    public MaskingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
