package com.obletec.bplusc.reader.pdf;

import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Background part of PDFMainActivity.runWithProgress: runs the task, then closes the dialog on
 * the handler's thread.
 */
final class ProgressTask implements Runnable {
    private final Runnable task;

    final ProgressDialog dialog;

    private final Handler handler;

    ProgressTask(Runnable task, ProgressDialog dialog, Handler handler) {
        this.task = task;
        this.dialog = dialog;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            task.run();
        } finally {
            handler.post(new ProgressDismisser(this));
        }
    }
}
