package com.obletec.bplusc.reader.listeningbook;

import android.os.Handler;

/**
 * Helper of the player screen that closes the chapter popup a moment after a choice.
 */
final class ListeningBookController {
    final ListeningBookActivity activity;
    private final Handler handler = new Handler();

    ListeningBookController(ListeningBookActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the chapter popup after the given delay, if it is still showing then.
     */
    final void dismissChapterPopup(long delayMillis) {
        this.handler.postDelayed(new DialogDismissTask(this), delayMillis);
    }
}
