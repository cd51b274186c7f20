/*
 * Click handler that turns continuous play on. It sets continuePlay to true on the activity, saves
 * and commits the setting in ReaderPreferences, and then dismisses the continue-play dialog.
 */
package com.obletec.bplusc.reader.listeningbook;

import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;

final class EnableNotifyClickListener implements View.OnClickListener {
    final ListeningBookActivity	activity;

    EnableNotifyClickListener(ListeningBookActivity listeningBookActivity) {
	    this.activity = listeningBookActivity;
    }

	@Override
	public final void onClick(View v) {		
		this.activity.continuePlay = true;
		ReaderPreferences.setListeningBookContinuePlay(this.activity.continuePlay);
		ReaderPreferences.commit();
		this.activity.continuePlayDialog.dismiss();
	}
}
