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
        // Only touches outside the bar are consumed.
        return motionevent.getAction() == MotionEvent.ACTION_OUTSIDE;
    }
}
