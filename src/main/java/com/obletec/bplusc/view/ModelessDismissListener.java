package com.obletec.bplusc.view;

import com.obletec.bplusc.app.DismissListener;

/**
 * Routes the app.LoadingDialog's cancel to owner.dismiss so the timeout ticks stop too.
 */
final class ModelessDismissListener implements DismissListener {
    final LoadingDialog owner;

    ModelessDismissListener(LoadingDialog loadingdialog) {
        owner = loadingdialog;
    }

    @Override
    public final void onDismiss() {
        owner.dismiss();
    }
}
