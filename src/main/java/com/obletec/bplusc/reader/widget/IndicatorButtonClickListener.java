package com.obletec.bplusc.reader.widget;

import android.view.View;

import com.obletec.bplusc.reader.ReaderAction;

/**
 * Shared by the previous, next and reset buttons of the bar; each carries its ReaderAction as
 * its tag.
 */
final class IndicatorButtonClickListener implements View.OnClickListener {
    final AbsScrollableIndicatorBar bar;

    IndicatorButtonClickListener(AbsScrollableIndicatorBar bar) {
        this.bar = bar;
    }

    @Override
    public final void onClick(View v) {
        if (bar.listener != null) {
            bar.listener.onToolbarAction((ReaderAction) v.getTag());
        }
    }
}
