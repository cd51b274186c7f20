package com.obletec.bplusc.httpservice.download;

import java.io.File;
import java.util.Comparator;

/**
 * Orders cached files oldest first by modification time, so trimming the image cache from the
 * front removes the oldest images.
 */
final class FileTimeComparator implements Comparator<File> {

    @Override
    public final int compare(File file1, File file2) {
        long modified1 = file1.lastModified();
        long modified2 = file2.lastModified();
        return modified1 == modified2 ? 0 : (modified1 < modified2 ? -1 : 1);
    }
}
