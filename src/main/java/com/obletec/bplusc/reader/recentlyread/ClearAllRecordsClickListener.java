/*
 * Handles the confirm button of the clear-all dialog. It closes the dialog, puts the owning view
 * into its loading state, asks the server to delete all system bookmarks and clears the local
 * bookmark table.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.presenter.DeleteAllSystemBookmarkPresenter;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Note:[清空所有书签记录]
 */
final class ClearAllRecordsClickListener implements View.OnClickListener
{
    final  RecentlyReadMoreView owner;
    private final  CustomAlertDialog dialog;

    ClearAllRecordsClickListener(
            final RecentlyReadMoreView owner,
            final CustomAlertDialog dialog)
    {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View v)
    {
        dialog.dismiss();

        owner.showLoadingHint();
        owner.reloadRecords();
        owner.cancelled = false;

        // The server's result is delivered to owner.handler, not to this listener.
        final DeleteAllSystemBookmarkPresenter clearAllPresenter = new DeleteAllSystemBookmarkPresenter(owner.mParent, owner.handler);
        Bundle clearAllBundle = new Bundle();
        clearAllPresenter.sendRequest(clearAllBundle);

        // The local table is cleared right after the request is sent, without waiting for the
        // server's reply.
        BookmarkDatabase.getInstance(owner.mParent).clearBookmarks();
    }
}
