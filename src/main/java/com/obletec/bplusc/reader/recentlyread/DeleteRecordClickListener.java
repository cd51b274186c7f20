/*
 * Deletes one reading record after the user confirms. It closes the dialog, sets the owning view
 * to loading, asks the server to delete the bookmark and removes the book's local bookmark.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.os.Bundle;
import android.view.View;

import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.presenter.DeleteBookmarkPresenter;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 * Note:[删除一条阅读记录及其书签]
 */
final class  DeleteRecordClickListener implements View.OnClickListener
{
    final RecentlyReadMoreView owner;
    private final CustomAlertDialog dialog;
    /**
     * Holds the book id and the bookmark id joined by '|', for example "123|456".
     */
    private final String recordKey;

    DeleteRecordClickListener(
            final RecentlyReadMoreView owner,
            final CustomAlertDialog dialog,
            final String recordKey)
    {
        this.owner = owner;
        this.dialog = dialog;
        this.recordKey = recordKey;
    }

    @Override
    public final void onClick(final View v)
    {
        dialog.dismiss();

        owner.showLoadingHint();
        owner.reloadRecords();
        // split takes a regex, so the pipe is escaped; a key without '|' makes split[1] throw
        // ArrayIndexOutOfBoundsException.
        String[] split = recordKey.split("\\|");
        String bookId = split[0];
        String bookMarkId = split[1];
        owner.cancelled = false;
        final DeleteBookmarkPresenter deleteBookmarkPresenter =
            new DeleteBookmarkPresenter(owner.mParent, owner.handler);
        Bundle deleteBookmarkBundle = new Bundle();
        deleteBookmarkBundle.putString("bookmarkId", bookMarkId);
        deleteBookmarkPresenter.sendRequest(deleteBookmarkBundle);
        // The server call uses the bookmark id while the local delete uses the book id, and the
        // local delete runs without waiting for the reply.
        BookmarkDatabase.getInstance(owner.mParent).deleteBookmark(bookId);
    }
}
