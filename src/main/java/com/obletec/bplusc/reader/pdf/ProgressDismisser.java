/*
 * Posted by ProgressTask once its work ends; dismisses the progress dialog only while the dialog
 * still has a window.
 */
package com.obletec.bplusc.reader.pdf;

/**
 * Closes the dialog of a finished ProgressTask.
 */
final class ProgressDismisser implements Runnable {
    final ProgressTask task;

    ProgressDismisser(ProgressTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.dialog.getWindow() != null) {
            task.dialog.dismiss();
        }
    }
}
