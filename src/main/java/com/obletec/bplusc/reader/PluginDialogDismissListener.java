/*
 * Click listener for a PluginDownloadDialog's alert button: it dismisses the given
 * CustomAlertDialog and does nothing else, so no plugin check, download or install begins.
 */
package com.obletec.bplusc.reader;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class PluginDialogDismissListener implements View.OnClickListener {
    private final CustomAlertDialog dialog;
    final PluginDownloadDialog owner;

    PluginDialogDismissListener(final PluginDownloadDialog pluginDownloadDialog, final CustomAlertDialog dialog) {
        this.owner = pluginDownloadDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
    }
}
