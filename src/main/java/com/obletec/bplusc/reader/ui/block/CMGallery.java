/*
 * A Gallery whose fling never scrolls freely: each fling becomes one left or right D-pad key
 * press, so one fling moves exactly one item.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 封面Gallery：一次轻抛只移动一项。
 */
public class CMGallery extends Gallery {

    public CMGallery(Context context) {
        super(context);
    }

    public CMGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CMGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 向左滑动显示下一项，向右滑动显示上一项
        int keyCode = velocityX < 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
        // The size of the fling velocity is ignored, and Gallery's own fling handling is skipped
        // because super.onFling is not called.
        onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return true;
    }
}
