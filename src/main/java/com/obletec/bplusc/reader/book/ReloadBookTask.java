/*
 * Login task whose execute refreshes the reader's login state with true and then loads the book.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.login.LoginTask;

final class ReloadBookTask extends LoginTask {
    final BookReader reader;

    ReloadBookTask(BookReader reader) {
        this.reader = reader;
    }

    @Override
    public final void execute() {
        this.reader.refreshLoginState(true);
        this.reader.loadBook();
    }
}
