/*
 * Acts on share and note actions and clears the reader's static share state on reset. Both actions
 * need a connection: offline, a long network error toast shows and the selection is cleared. SHARE
 * opens a share dialog for the selected text. NOTE starts a login with the reader's note login
 * task.
 */
package com.obletec.bplusc.reader.book;

import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.melderio.client.dsxs.R;

final class ShareActionListener implements ContentListener {
    final BookReader reader;

    ShareActionListener(BookReader reader) {
        this.reader = reader;
    }

    @Override
    public final void onReset() {
        BookReader.clearShareState();
    }

    @Override
    public final void onContentLoaded(ShareAction shareAction) {
        switch(shareAction) {
        case SHARE:
            if (!NetworkMonitor.getInstance(this.reader.context).isConnected()) {
                Toast.makeText(this.reader, this.reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
                this.reader.clearSelection();
                return;
            }
            // Without selected text, a short toast with the share guide shows instead of a dialog.
            if (this.reader.selectedText != null) {
                // A new dialog is built only when none exists or the last one is not showing, so
                // repeated SHARE actions do not stack dialogs while one is visible.
                if (this.reader.shareDialog == null || !this.reader.shareDialog.isShowing()) {
                    // 分享对话框
                    this.reader.shareDialog = new ShareDialog(this.reader, Boolean.valueOf(true),
                            this.reader.contentId, this.reader.selectedText,
                            this.reader.contentName, this.reader.chapterId,
                            this.reader.chapterName, "1");
                    this.reader.shareDialog.show();
                }
            } else {
                Toast.makeText(this.reader, R.string.bookreader_share_guide, Toast.LENGTH_SHORT).show();
            }
            return;
        case NOTE:
            if (!NetworkMonitor.getInstance(this.reader.context).isConnected()) {
                Toast.makeText(this.reader, this.reader.getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
                this.reader.clearSelection();
                return;
            }
            LoginHelper.login(this.reader, this.reader.noteLoginTask);
            return;
        default:
            return;
        }
    }
}
