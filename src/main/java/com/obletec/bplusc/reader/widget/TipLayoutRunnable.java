package com.obletec.bplusc.reader.widget;

import android.widget.RelativeLayout;

/**
 * Applies the tip's new margins after the current layout pass.
 */
final class TipLayoutRunnable implements Runnable {
    final AbsScrollableIndicatorBar bar;

    private final RelativeLayout.LayoutParams params;

    TipLayoutRunnable(AbsScrollableIndicatorBar bar, RelativeLayout.LayoutParams params) {
        this.bar = bar;
        this.params = params;
    }

    @Override
    public final void run() {
        bar.tipText.setLayoutParams(params);
    }
}
