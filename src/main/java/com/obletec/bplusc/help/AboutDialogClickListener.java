/*
 * Handles the about dialog's confirm button by resetting the host activity's click count through
 * HelpAbout, then dismissing the dialog and releasing its views.
 */
package com.obletec.bplusc.help;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class AboutDialogClickListener implements View.OnClickListener {
    final AboutDialogFragment fragment;
    private final CustomAlertDialog dialog;

    AboutDialogClickListener(AboutDialogFragment fragment, CustomAlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    /**
     * Assumes the fragment's host activity is a HelpAbout; any other host makes the cast throw
     * ClassCastException.
     */
    @Override
    public final void onClick(View v) {
        ((HelpAbout) this.fragment.getActivity()).resetClickCount();
        this.dialog.dismiss();
        this.dialog.releaseViews();
    }
}
