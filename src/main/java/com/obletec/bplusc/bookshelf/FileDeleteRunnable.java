/*
 * Runs one file removal off the UI thread. It deletes the file through BookTypeUtils, hands an
 * item built from that file to the activity's updateFileItem, and then sends message 2 to the
 * activity's handler when one is set.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;

import java.io.File;

final class FileDeleteRunnable implements Runnable {
	private final File file;
	final LocalFileOperationHandler handler;
	
	FileDeleteRunnable(LocalFileOperationHandler handler, File file) {
		this.handler = handler;
		this.file = file;
	}
	
    @Override
    public final void run() {
    	File removeFile = file;
        Context context = handler.activity.context;
        BookTypeUtils.deleteFile(removeFile, context);
        LocalFileItem removeItem = BookTypeUtils.createLocalFileItem(removeFile);
        handler.activity.updateFileItem(removeItem);
        if (handler.activity.handler != null) {
            handler.activity.handler.sendEmptyMessage(2);
        }
    }
}
