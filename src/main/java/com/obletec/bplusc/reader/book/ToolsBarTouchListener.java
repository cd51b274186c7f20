/*
 * Touch handler for the reader tools bar. Every action other than ACTION_OUTSIDE returns false and
 * falls through to the view's normal handling.
 */
package com.obletec.bplusc.reader.book;

import android.view.MotionEvent;
import android.view.View;

final class ToolsBarTouchListener implements android.view.View.OnTouchListener
{
    final ReaderToolsBar owner;

    ToolsBarTouchListener(ReaderToolsBar toolsBar)
    {
        owner = toolsBar;
    }

    public final boolean onTouch(View view, MotionEvent event)
    {
        // Only touches outside the bar are consumed.
        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }
}
