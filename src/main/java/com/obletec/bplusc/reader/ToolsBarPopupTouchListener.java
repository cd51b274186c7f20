/*
 * Touch interceptor for the tool bar popup. It logs each action and consumes only ACTION_OUTSIDE
 * touches, letting every other event reach the popup's normal handling.
 */
package com.obletec.bplusc.reader;

import android.view.MotionEvent;
import android.view.View;

import com.obletec.bplusc.util.Logger;

final class ToolsBarPopupTouchListener implements View.OnTouchListener {
    final ToolsBar owner;

    ToolsBarPopupTouchListener(ToolsBar owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Logger.info("popupwindow", "setTouchInterceptor() event = " + event.getAction());
        return event.getAction() == MotionEvent.ACTION_OUTSIDE;
    }
}
