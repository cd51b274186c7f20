/*
 * Night-button click handler that flips the view's nightMode flag and updates the button label
 * through setNightMode; it writes nothing to ReaderPreferences.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;

final class NightModeToggleListener implements 
	android.view.View.OnClickListener{

	final BrightnessAdjustView brightnessView;
	NightModeToggleListener(BrightnessAdjustView brightnessView) {
		this.brightnessView = brightnessView;
	}
	@Override
	public final void onClick(View v) {
		if (!brightnessView.nightMode) {
		    brightnessView.setNightMode(true);
			brightnessView.nightMode = true;
		} else {
		    brightnessView.setNightMode(false);
			brightnessView.nightMode = false;
		}

	} 
	
}
