/*
 * Runs one file import on a thread started by LocalFileOperationHandler. It renames the file
 * through BookTypeUtils, adds an item built from the file to the activity, and then sends message
 * 1 to the activity's handler if it is non-null.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;

import java.io.File;

final class FileImportRunnable implements Runnable {
	private final File file;
	final LocalFileOperationHandler handler;
	
	FileImportRunnable(LocalFileOperationHandler handler, File file) {
		this.handler = handler;
		this.file = file;
	}

    @Override
    public final void run() {
    	File moveFile = file;
        Context context = handler.activity.context;
        BookTypeUtils.renameWithExtension(moveFile);

        LocalFileItem fileItem = BookTypeUtils.createLocalFileItem(file);
        handler.activity.addFileItem(fileItem);
        if (handler.activity.handler != null) {
            handler.activity.handler.sendEmptyMessage(1);
        }
    }
}
