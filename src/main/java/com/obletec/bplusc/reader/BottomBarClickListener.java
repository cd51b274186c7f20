/*
 * Passes a bottom-bar button click to the bar: the ReaderAction held in the clicked view's tag is
 * performed, then also handed to the action listener when one is set.
 */
package com.obletec.bplusc.reader;

import android.view.View;

final class BottomBarClickListener implements View.OnClickListener {
    final BottomBar bottomBar;

    BottomBarClickListener(BottomBar bar) {
        this.bottomBar = bar;
    }

    @Override
    public final void onClick(View v) {
        this.bottomBar.performAction((ReaderAction) v.getTag());
        if (this.bottomBar.actionListener != null) {
            this.bottomBar.actionListener.onAction((ReaderAction) v.getTag());
        }
    }
}
