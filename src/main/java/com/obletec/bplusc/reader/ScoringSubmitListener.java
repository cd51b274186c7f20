/*
 * Ends scoring through finishScoring on click, the same call the cancel listener makes after
 * dismissing its dialog.
 */
package com.obletec.bplusc.reader;

import android.view.View;

final class ScoringSubmitListener implements View.OnClickListener
{
    final ReaderBottomBarScoring owner;

    ScoringSubmitListener(ReaderBottomBarScoring scoring)
    {
        this.owner = scoring;
    }

    @Override
    public final void onClick(View view)
    {
        owner.finishScoring();
    }
}
