package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.login.LoginTask;

/**
 * Callback passed to LoginHelper.login. It reopens the dialog and then sends the fascicle download
 * request.
 */
final class LoginSuccessCallback extends LoginTask {
    final FascicleDownloadDialog owner;

    LoginSuccessCallback(FascicleDownloadDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        this.owner.dialog.show();
        this.owner.requestFascicleDownload();
    }
}
