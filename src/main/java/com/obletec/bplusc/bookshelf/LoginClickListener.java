package com.obletec.bplusc.bookshelf;

import android.view.View;

import com.obletec.bplusc.login.LoginHelper;

/**
 * Download button click. The work runs in loginCallback, which is handed to
 * LoginHelper.login.
 */
final class LoginClickListener implements View.OnClickListener {
    final FascicleDownloadDialog owner;

    LoginClickListener(FascicleDownloadDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        LoginHelper.login(this.owner.context,
                this.owner.loginCallback);
    }
}
