/*
 * Login task for the reader. Its execute method saves the current position when a page is shown,
 * then asks again for the pending chapter with the stored offset and direction. Cancelling hides
 * the loading dialog and finishes the reader when no page is displayed.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.login.LoginTask;

final class ReaderLoginTask extends LoginTask {

    final BookReader reader;

    ReaderLoginTask(BookReader bookReader) {
        reader = bookReader;
    }

    @Override
    public final void execute() {
        if (reader.currentPage != null) {
            reader.saveCurrentPosition();
        }
        BookReader.requestChapter(reader, reader.pendingChapterId, reader.pendingOffset, reader.pendingDirection);
    }

    @Override
    public final void onCancel() {
        reader.hideLoadingDialog();
        if (reader.currentPage == null) {
            reader.finish();
        }
    }

}
