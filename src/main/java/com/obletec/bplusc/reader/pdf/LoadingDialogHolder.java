package com.obletec.bplusc.reader.pdf;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * Progress dialog shown while a PDF opens.
 */
final class LoadingDialogHolder {
    final ProgressDialog dialog;

    private final Handler handler;

    LoadingDialogHolder(Context context, Handler handler) {
        this.handler = handler;
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    final void show() {
        dialog.show();
    }

    /**
     * Closes the dialog, posted to the handler when post is true.
     */
    final void hide(boolean post) {
        if (post) {
            handler.post(new PDFDialogDismisser(this));
        } else {
            new PDFDialogDismisser(this).run();
        }
    }
}
