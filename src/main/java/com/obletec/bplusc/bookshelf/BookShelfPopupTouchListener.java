/*
 * Touch interceptor for the search popup that closes the manager's current window when a touch
 * lands outside it.
 */
package com.obletec.bplusc.bookshelf;

import android.view.MotionEvent;
import android.view.View;

final class BookShelfPopupTouchListener implements View.OnTouchListener {
    /**
     * The manager's field is read on each touch, so the listener acts on whichever window is
     * current at that moment.
     */
    final BookShelfPopupManager popupManager;

    BookShelfPopupTouchListener(BookShelfPopupManager popupManager) {
        super();
        this.popupManager = popupManager;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean ret = false;
        // The touch is consumed only when it closes a visible popup; other events pass through.
        if(event.getAction() == MotionEvent.ACTION_OUTSIDE && this.popupManager.popupWindow != null
                && this.popupManager.popupWindow.isShowing()) {
            this.popupManager.popupWindow.dismiss();
            ret = true;
        }

        return ret;
    }
}
