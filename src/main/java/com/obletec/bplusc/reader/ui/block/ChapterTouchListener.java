package com.obletec.bplusc.reader.ui.block;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a scrolling parent from taking the touches of the chapter list while a finger is down,
 * so taps reach the row. The touch itself is not consumed.
 */
final class ChapterTouchListener implements View.OnTouchListener {
    final BookChapterListBlock block;

    ChapterTouchListener(BookChapterListBlock block) {
        this.block = block;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (v.getParent() != null) {
            int action = event.getAction();
            v.getParent().requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return false;
    }
}
