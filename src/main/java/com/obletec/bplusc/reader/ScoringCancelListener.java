/*
 * Handles the cancel button of the scoring dialog: it dismisses the dialog, then calls
 * finishScoring on ReaderBottomBarScoring to end scoring.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class ScoringCancelListener implements View.OnClickListener
{
    final ReaderBottomBarScoring owner;

    private final CustomAlertDialog dialog;

    ScoringCancelListener(ReaderBottomBarScoring scoring, CustomAlertDialog dialog)
    {
        this.owner = scoring;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        dialog.dismiss();
        owner.finishScoring();
    }
}
