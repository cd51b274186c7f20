/*
 * Cancel action of the offline retry dialog built by ErrorDialogHelper. It clears the shared
 * showing flag and closes the dialog. If a request is waiting, it reports that the request will
 * not be resent.
 */
package com.obletec.bplusc.layout;

import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.CancelListener;

final class DisconnectCancelListener implements CancelListener {

    final ErrorDialogHelper helper;

    DisconnectCancelListener(ErrorDialogHelper errorDialogHelper) {
        this.helper = errorDialogHelper;
    }

    @Override
    public final void cancel() {
        Logger.info("jdoe", "ErrorDialog showDisconnectDialog Cancel Action");
        ErrorDialogHelper.alertDialogShowing = false;
        ErrorDialogHelper.alertDialog.dismiss();
        if (ErrorDialogHelper.resendCallback != null) {
            ErrorDialogHelper.resendCallback.resendRequest(false);
        }
    }
}
