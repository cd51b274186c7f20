/*
 * Touch handler for the bottom-bar buttons that never consumes an event: every path returns false,
 * so the click listener and the view's default handling still run after it.
 */
package com.obletec.bplusc.reader;

import android.view.MotionEvent;
import android.view.View;

import com.obletec.bplusc.util.Logger;

final class BottomBarTouchListener implements View.OnTouchListener {
    final BottomBar bottomBar;

    BottomBarTouchListener(BottomBar bar) {
        this.bottomBar = bar;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && !v.equals(this.bottomBar.progressButton)
                && !v.equals(this.bottomBar.displayButton)
                && !v.equals(this.bottomBar.moreButton)) {
            v.equals(this.bottomBar.useTTSButton);
        }
        // Every action other than ACTION_UP returns at once.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // Only ACTION_UP gets this far; the display button logs the release, and the progress,
        // more and other buttons return without doing anything.
        if (v.equals(this.bottomBar.progressButton)) {
            return false;
        }
        if (v.equals(this.bottomBar.displayButton)) {
            Logger.debug("BottomBar", "onTouchListener up");
            return false;
        } else if (v.equals(this.bottomBar.moreButton)) {
            return false;
        } else {
            v.equals(this.bottomBar.useTTSButton);
            return false;
        }
    }
}
