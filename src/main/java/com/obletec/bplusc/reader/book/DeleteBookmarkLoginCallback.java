/*
 * Login callback that BookmarkController.isFlipEnabled hands to LoginHelper.showLogin: execute
 * deletes the bookmark and marks the owner as succeeded, while onCancel restores the bookmarked
 * indicator to true.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.login.LoginTask;

final class DeleteBookmarkLoginCallback extends LoginTask {
    final BookmarkController owner;

    DeleteBookmarkLoginCallback(BookmarkController bookmarkController) {
        owner = bookmarkController;
    }

    @Override
    public final void execute() {
        owner.succeeded = true;
        BookReader.deleteBookmark(owner.reader);
    }

    @Override
    public final void onCancel() {
        owner.reader.bookmarkState.setBookmarked(true);
    }
}
