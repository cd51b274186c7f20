/*
 * Handles the cancel button of the dialog shown when online TTS has no network: it resets the
 * reader's TTS state, puts the TTS notification back in its start state and closes the dialog.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;

import com.obletec.bplusc.reader.TtsNotificationManager;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class CancelClickListener implements View.OnClickListener {
    /**
     * The reader is reached through the button listener that built the dialog.
     */
    final ReaderButtonListener listener;
    
    private final CustomAlertDialog dialog;

    CancelClickListener(ReaderButtonListener listener, CustomAlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.listener.reader.resetTtsState();
        TtsNotificationManager.getInstance(BookReader.appContext).showStartState();
        dialog.dismiss();
    }
}
