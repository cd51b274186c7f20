package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.login.LoginTask;

/**
 * Opens the cloud sync dialog (the shelf menu's item 0), wired to the shelf's imageUpdateHandler.
 */
final class ShowDialogTask extends LoginTask {
    final LocalBookShelf shelf;

    ShowDialogTask(LocalBookShelf shelf) {
        super();
        this.shelf = shelf;
    }

    @Override
    public final void execute() {
        CloudSyncDialog dialog = new CloudSyncDialog(shelf.context);
        dialog.setHandler(shelf.imageUpdateHandler);
        dialog.setCancelable(true);
        dialog.show();
    }
}
