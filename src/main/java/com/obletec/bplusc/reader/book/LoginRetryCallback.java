/*
 * Reacts to the outcome of a login prompt raised while a chapter was loading. After a login it
 * asks for the pending chapter again, using the stored offset and direction. Otherwise it gives up
 * on that chapter, if it is still awaited, and falls back to the last page or closes the reader.
 */
package com.obletec.bplusc.reader.book;

import android.widget.Toast;

import com.obletec.bplusc.login.LoginResendCallback;
import com.melderio.client.dsxs.R;

final class LoginRetryCallback implements LoginResendCallback {
    final BookReader reader;
    private final String requestTag;

    LoginRetryCallback(BookReader bookReader, String requestTag) {
        reader = bookReader;
        this.requestTag = requestTag;
    }

    @Override
    public final void resendRequest(boolean isLogin) {
        // A false isLogin acts only while the reader is in EWaitingData and the tag equals
        // pendingChapterId ignoring case; a null tag or a different pending chapter leaves the
        // reader untouched.
        if (isLogin) {
            BookReader.requestChapter(reader, reader.pendingChapterId,
                    reader.pendingOffset, reader.pendingDirection);
        } else if (reader.loadState == LoadState.EWaitingData
                && requestTag != null
                && requestTag.equalsIgnoreCase(reader.pendingChapterId)) {
            reader.hideLoadingDialog();
            Toast.makeText(reader,
                    reader.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
            // With no page on screen, lastPage is reused when there is one, and the activity
            // finishes only when both are null.
            if (reader.currentPage == null) {
                if (reader.lastPage != null) {
                    reader.currentPage = reader.lastPage;
                } else {
                    reader.finish();
                }
            }
        }
    }


}
