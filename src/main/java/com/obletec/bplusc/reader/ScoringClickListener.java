/*
 * Submits the chosen score on click. A score of 0 is refused with a short toast; any other score
 * is prepared and then sent, in that order, through static helpers of ReaderBottomBarScoring.
 */
package com.obletec.bplusc.reader;

import android.view.View;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

final class ScoringClickListener implements View.OnClickListener
{
    final ReaderBottomBarScoring owner;

    ScoringClickListener(ReaderBottomBarScoring scoring)
    {
        this.owner = scoring;
    }

    @Override
    public final void onClick(View view)
    {
        if (owner.score == 0)
            Toast.makeText(owner.context, R.string.score_first, Toast.LENGTH_SHORT).show();
        else
        {
            ReaderBottomBarScoring.prepareScoring(owner);
            ReaderBottomBarScoring.sendScoring(owner);
        }
    }
}
