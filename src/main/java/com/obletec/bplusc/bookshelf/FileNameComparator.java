/*
 * Orders files by name with a Chinese-locale Collator, so names compare by that locale's collation
 * rules rather than by raw character codes; a new Collator is fetched on every comparison.
 */
package com.obletec.bplusc.bookshelf;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class FileNameComparator implements Comparator {
	final LocalFileActivity activity;
	
	FileNameComparator(LocalFileActivity activity) {
		this.activity = activity;
	}

    @Override
    public final int compare(Object lhs, Object rhs) {
        File file1 = (File)lhs;
        File file2 = (File)rhs;
        return Collator.getInstance(Locale.CHINA).compare(file1.getName(), file2.getName());
    }
}
