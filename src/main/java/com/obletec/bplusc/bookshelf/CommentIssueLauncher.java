/*
 * Acts as a LoginTask whose execute starts the CommentIssue activity with no extras, using the
 * shelf's activity as the launching context.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.CommentIssue;

final class CommentIssueLauncher extends LoginTask {
    final LocalBookShelf shelf;

    CommentIssueLauncher(LocalBookShelf shelf) {
        super();
        this.shelf = shelf;
    }

    @Override
    public final void execute() {
        Intent intent = new Intent(shelf.activity, CommentIssue.class);
        shelf.activity.startActivity(intent);
    }
}
