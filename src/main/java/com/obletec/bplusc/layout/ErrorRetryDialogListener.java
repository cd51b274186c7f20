/*
 * Retry button of the offline dialog from ErrorDialogHelper. It closes the shared dialog, clears
 * its showing flag and starts auto login again, whose result goes to LoginResultHandler.
 */
package com.obletec.bplusc.layout;

import android.view.View;

final class ErrorRetryDialogListener implements View.OnClickListener {

    final ErrorDialogHelper helper;

    ErrorRetryDialogListener(ErrorDialogHelper errorDialogHelper) {
        this.helper = errorDialogHelper;
    }

    @Override
    public final void onClick(View v) {
        ErrorDialogHelper.alertDialog.dismiss();
        ErrorDialogHelper.alertDialogShowing = false;
        this.helper.retryLogin();
    }
}
