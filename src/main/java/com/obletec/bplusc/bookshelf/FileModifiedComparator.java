/*
 * Orders files by last-modified time, newest first.
 */
package com.obletec.bplusc.bookshelf;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator {
	final LocalFileActivity activity;
	
	FileModifiedComparator(LocalFileActivity activity) {
		this.activity = activity;
	}

    @Override
    public final int compare(Object lhs, Object rhs) {
        File file1 = (File) lhs;
        File file2 = (File) rhs;
        long modified1 = file1.lastModified();
        long modified2 = file2.lastModified();
        // Later times sort earlier, so 2000 against 1000 returns -1; equal times compare as 0.
        return modified1 == modified2 ? 0 : (modified1 < modified2 ? 1 : -1);
    }
}
