/*
 * Login callback that BookmarkController.isScrollEnabled hands to LoginHelper.showLogin: execute
 * adds the bookmark and marks the owner as succeeded, while onCancel clears the bookmarked
 * indicator again.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.login.LoginTask;

final class AddBookmarkLoginCallback extends LoginTask {
    final BookmarkController owner;

    AddBookmarkLoginCallback(BookmarkController bookmarkController) {
        owner = bookmarkController;
    }

    @Override
    public final void execute() {
        owner.succeeded = true;
        BookReader.addBookmark(owner.reader);
    }

    @Override
    public final void onCancel() {
        owner.reader.bookmarkState.setBookmarked(false);
    }
}
