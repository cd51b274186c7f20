/*
 * Answers file-operation callbacks for the local file activity. Import and delete each show the
 * activity's progress dialog on the calling thread, with type 1 or 2, before starting a new thread
 * for the work, so the dialog is up before the worker runs; existence checks go straight to the
 * activity.
 */
package com.obletec.bplusc.bookshelf;

import java.io.File;

final class LocalFileOperationHandler implements FileOperationCallback {
	final LocalFileActivity activity;
	
	LocalFileOperationHandler(LocalFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void importFile(File file) {
		activity.importDialog.showDialogType(1);
		Thread importFileThread = new Thread(new FileImportRunnable(this, file));
		importFileThread.start();
	}
	
    @Override
    public final boolean isFileExist(String path) {
        return activity.isFileExist(path);
    }
    
    @Override
    public final void deleteFile(File file) {
        activity.importDialog.showDialogType(2);
        Thread removeFileThread = new Thread(new FileDeleteRunnable(this, file));
        removeFileThread.start();
    }
}
