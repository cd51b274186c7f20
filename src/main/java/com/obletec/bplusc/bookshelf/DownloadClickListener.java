/*
 * Handles the download choice in a book's dialog by closing the dialog and then taking one of
 * three paths. A signed-out user gets a can-not-download toast. A book with pending chapters opens
 * a web page for its content id. Otherwise the entry is reset to a starting state, its read state
 * is looked up, and it is handed to the shelf to download at its grid position.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.downloadmanager.DownloadUtils;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.reader.ChapterListView;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.web.CommonWebPage;
import com.melderio.client.dsxs.R;

final class DownloadClickListener implements View.OnClickListener {
    private final DownloadEntry entry;
    private final CustomAlertDialog dialog;
    private final int position;
    final LocalBookShelf shelf;

    DownloadClickListener(LocalBookShelf shelf, CustomAlertDialog dialog, DownloadEntry entry, int position) {
        this.shelf = shelf;
        this.dialog = dialog;
        this.entry = entry;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        LoginModel.peekInstance();
        if (!LoginModel.isLoggedIn()) {
            Toast.makeText(shelf.context, shelf.context.getResources().getString(R.string.can_not_download), Toast.LENGTH_SHORT).show();
        } else if (LocalBookShelf.hasPendingChapters(entry)) {
            DownloadUtils.getInstance();
            Context context = shelf.context;
            String contentId = entry.contentId;
            Intent intent = new Intent(context, CommonWebPage.class);
            // The URL is ChapterListView.baseUrl followed directly by the content id, with no
            // separator added here.
            intent.putExtra("URL", ChapterListView.baseUrl + contentId);
            context.startActivity(intent);
        } else {
            // Clearing paused and downloadSize before setting the starting status makes the
            // download begin again from zero bytes.
            entry.paused = false;
            entry.downloadSize = 0;
            entry.status = DownloadState.DOWNLOAD_STARTING.ordinal();
            BookshelfManager.getInstance(shelf.context).getReadState(entry);
            shelf.startDownload(entry, position);
        }
    }
}
