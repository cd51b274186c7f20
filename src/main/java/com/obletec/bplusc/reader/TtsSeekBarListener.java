/*
 * Remembers the last progress value the user set and reports it to the owner's progress listener
 * only when a drag ends. Programmatic changes are ignored; without a user change the stored value
 * is the earlier one, 0 at first.
 */
package com.obletec.bplusc.reader;

import android.widget.SeekBar;

final class TtsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final TTSMoreView owner;
	int progress;

	TtsSeekBarListener(TTSMoreView view) {
		owner = view;
		progress = 0;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			this.progress = progress;
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if (owner.progressListener != null) {
			owner.progressListener.onProgressChanged(progress);
		}

	}
}
