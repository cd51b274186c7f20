/*
 * Click listener that closes the custom alert dialog it was built with, whichever view was
 * clicked; the reader reference is only stored.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class DialogDismissListener implements View.OnClickListener {
    private final CustomAlertDialog dialog;
    final BookReader reader;

    DialogDismissListener(BookReader bookReader, CustomAlertDialog customAlertDialog) {
        reader = bookReader;
        dialog = customAlertDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
    
}
