package com.obletec.bplusc.bookshelf;

import java.io.File;

/**
 * What the local-file list does with a file: import it to the shelf, tell whether it is there
 * already, or take it off the shelf.
 */
interface FileOperationCallback {
    void importFile(File file);

    boolean isFileExist(String path);

    void deleteFile(File file);
}
