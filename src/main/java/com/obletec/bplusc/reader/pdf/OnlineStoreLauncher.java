package com.obletec.bplusc.reader.pdf;

import android.content.Intent;

import com.obletec.bplusc.bookshelf.LocalMainActivity;

/**
 * The store button of the catalog page: leaves the reader for the main screen.
 */
public final class OnlineStoreLauncher {
    final PDFMainActivity activity;

    OnlineStoreLauncher(PDFMainActivity activity) {
        this.activity = activity;
    }

    public final void launch() {
        Intent intent = new Intent(activity, LocalMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
