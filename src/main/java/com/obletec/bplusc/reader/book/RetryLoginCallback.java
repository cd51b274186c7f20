/*
 * Handles the login outcome while content or a chapter is pending. After a login it resumes
 * loading. Without one, if the reader still waits in EWaitingData on the tagged chapter (compared
 * ignoring case), it hides the loading dialog, shows a short network error toast and finishes the
 * reader when no page is shown.
 */
package com.obletec.bplusc.reader.book;

import android.widget.Toast;

import com.obletec.bplusc.login.LoginResendCallback;
import com.melderio.client.dsxs.R;

final class RetryLoginCallback implements LoginResendCallback {
    final BookReader reader;
    private final String requestTag;

    RetryLoginCallback(BookReader bookReader, String requestTag) {
        reader = bookReader;
        this.requestTag = requestTag;
    }

    @Override
    public final void resendRequest(boolean isLogin) {
        if (isLogin) {
            // Pending content is opened only while no page is shown; otherwise the pending chapter
            // is asked for again, and nothing happens when pendingChapterId is null as well.
            if (reader.pendingOpenInfo != null && reader.currentPage == null) {
                reader.openPendingContent();
            } else if (reader.pendingChapterId != null) {
                BookReader.requestChapter(reader, reader.pendingChapterId,
                        reader.pendingOffset, reader.pendingDirection);
            }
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
