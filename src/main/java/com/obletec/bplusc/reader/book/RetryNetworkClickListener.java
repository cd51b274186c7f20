/*
 * Handles the retry button of the TTS disconnect dialog by checking the active network through
 * ConnectivityManager.
 */
package com.obletec.bplusc.reader.book;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class RetryNetworkClickListener implements View.OnClickListener {
    final ReaderButtonListener listener;
    
    private final CustomAlertDialog dialog;

    RetryNetworkClickListener(ReaderButtonListener listener, CustomAlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        ConnectivityManager cm = (ConnectivityManager) this.listener.reader.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network, or one not in the CONNECTED state, nothing happens and the
        // dialog stays open for another try. Once connected, the TTS state is reset before TTS
        // restarts, and then the dialog closes.
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            this.listener.reader.resetTtsState();
            BookReader.restartTts();
            dialog.dismiss();
        }
    }
}
