/*
 * Runnable that reaches the activity through the controller and closes its chapter popup. It does
 * this only when the popup exists and is showing; otherwise it does nothing.
 */
package com.obletec.bplusc.reader.listeningbook;

final class DialogDismissTask implements Runnable {
	final ListeningBookController	controller;

    DialogDismissTask(ListeningBookController listeningBookController) {
	    this.controller = listeningBookController;
    }

    @Override
    public final void run() {
	    if (this.controller.activity.chapterPopup != null && this.controller.activity.chapterPopup.isShowing()) {
            this.controller.activity.chapterPopup.dismiss();
        }
    }
}
