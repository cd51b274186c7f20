package com.obletec.bplusc.reader.pdf.toolbar;

import android.view.View;

import com.obletec.bplusc.reader.ReaderAction;

/**
 * Buttons of the PDF tools bar; each carries its ReaderAction as its tag. Title-row buttons are
 * clicks (the bookmark button toggles), bottom-row buttons are presses.
 */
final class ToolsBarButtonListener implements View.OnClickListener {
    final ReaderToolsBar bar;

    private final boolean pressed;

    ToolsBarButtonListener(ReaderToolsBar bar, boolean pressed) {
        this.bar = bar;
        this.pressed = pressed;
    }

    @Override
    public final void onClick(View v) {
        if (bar.listener == null) {
            return;
        }
        ReaderAction action = (ReaderAction) v.getTag();
        if (pressed) {
            bar.listener.onItemPressed(action);
        } else {
            if (action == ReaderAction.ADDBOOKMARK) {
                v.setSelected(!v.isSelected());
            }
            bar.listener.onItemClick(action, v.isSelected());
        }
    }
}
