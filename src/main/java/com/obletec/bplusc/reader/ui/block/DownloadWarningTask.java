package com.obletec.bplusc.reader.ui.block;

import android.widget.Toast;

import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.login.LoginTask;
import com.melderio.client.dsxs.R;

/**
 * Runs after the login check of a chapter download: without a login only the download warning
 * shows; otherwise the chosen chapter is downloaded.
 */
final class DownloadWarningTask extends LoginTask {
    final ChapterBlockView owner;

    DownloadWarningTask(ChapterBlockView owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        if (!LoginModel.isLoggedIn()) {
            Toast.makeText(owner.hostContext, owner.hostContext.getString(R.string.download_warning),
                    Toast.LENGTH_SHORT).show();
        } else {
            owner.requestDownload();
        }
    }
}
