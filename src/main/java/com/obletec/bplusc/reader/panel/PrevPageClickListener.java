/*
 * Previous button handler on the seek panel. It records a tracking event only when pageStyle is
 * "1", ignoring case, and then always calls the navigator's onPrevious.
 */
package com.obletec.bplusc.reader.panel;

import android.view.View;

final class PrevPageClickListener implements View.OnClickListener {
    final SeekControlPanel panel;

    PrevPageClickListener(SeekControlPanel seekControlPanel) {
        this.panel = seekControlPanel;
    }

    @Override
    public final void onClick(View v) {
        if ("1".equalsIgnoreCase(this.panel.pageStyle)) {
            SeekControlPanel.trackEvent(this.panel, "rb_chapterlist", "rbcl_chapterlist_prevpage");
        }
        this.panel.navigator.onPrevious();
    }
}
