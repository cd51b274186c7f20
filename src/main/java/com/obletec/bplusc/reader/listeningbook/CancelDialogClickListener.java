/*
 * Click handler that exits listening through the activity and then dismisses the play-mode dialog,
 * in that order.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {
    final ListeningBookActivity	activity;

    CancelDialogClickListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void onClick(View v) {
		this.activity.exitListening();
		this.activity.playModeDialog.dismiss();
	}
}
