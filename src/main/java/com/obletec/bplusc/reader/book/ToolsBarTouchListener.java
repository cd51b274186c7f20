package com.obletec.bplusc.reader.book;

import android.view.MotionEvent;
import android.view.View;

final class ToolsBarTouchListener implements android.view.View.OnTouchListener
{
    final ReaderToolsBar owner;

    ToolsBarTouchListener(ReaderToolsBar readertoolsbar)
    {
        owner = readertoolsbar;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // Action 4 is MotionEvent.ACTION_OUTSIDE; only touches outside the bar are consumed.
        return motionevent.getAction() == 4;
    }
}
