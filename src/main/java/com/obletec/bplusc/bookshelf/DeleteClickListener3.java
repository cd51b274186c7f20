/*
 * Forwards a click on the detail dialog's delete button to the dialog's OnDeleteListener and
 * ignores the click when no listener was given; the dialog itself is not dismissed here.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;

final class DeleteClickListener3 implements View.OnClickListener {
    final LocalBookDetailDialog dialog;

    @Override
    public final void onClick(View v)
    {
        if (dialog.callback != null)
            dialog.callback.onDeleteClick();
    }

        DeleteClickListener3(LocalBookDetailDialog dialog)
        {
                super();
                this.dialog = dialog;        
        }
}
