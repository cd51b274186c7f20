/*
 * Handles the login outcome for a request tagged with a chapter id. A login only hides the loading
 * dialog and requests nothing again. Without one, if the reader still waits in EWaitingData on
 * that same chapter (compared ignoring case), it hides the dialog, shows a short network error
 * toast and finishes the reader when currentPage is null.
 */
package com.obletec.bplusc.reader.book;

import android.widget.Toast;

import com.obletec.bplusc.login.LoginResendCallback;
import com.melderio.client.dsxs.R;

final class NetworkErrorLoginCallback implements LoginResendCallback {
    final BookReader reader;
    private final String requestTag;

    NetworkErrorLoginCallback(BookReader bookReader, String requestTag) {
        reader = bookReader;
        this.requestTag = requestTag;
    }

    @Override
    public final void resendRequest(boolean isLogin) {
        if (isLogin) {
            reader.hideLoadingDialog();
        } else if (reader.loadState == LoadState.EWaitingData
                && requestTag != null
                && requestTag.equalsIgnoreCase(reader.pendingChapterId)) {
            reader.hideLoadingDialog();
            Toast.makeText(reader,
                    reader.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
            if (reader.currentPage == null) {
                reader.finish();
            }
        }
    }

}
