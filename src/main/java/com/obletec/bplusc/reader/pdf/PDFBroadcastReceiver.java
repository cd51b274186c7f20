/*
 * Copies the brightness and first-in-reader flags from a broadcast into ReaderPreferences and
 * commits them. This happens only for the one action string it checks; any other action is
 * ignored. Missing extras default to brightness 0 and first-in-reader true.
 */
package com.obletec.bplusc.reader.pdf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obletec.bplusc.config.ReaderPreferences;

public class PDFBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int night = intent.getIntExtra("BRIGHTNESS", 0);
        boolean firstInReder = intent.getBooleanExtra("FIRSTINREADER", true);
        if (action.equals("pdf_broadcast_receiver_com.melderio.client.dsxs")) {
            ReaderPreferences.setNightSetting(night);
            ReaderPreferences.setFirstInReader(firstInReder);
            ReaderPreferences.commit();
        }
    }
}
