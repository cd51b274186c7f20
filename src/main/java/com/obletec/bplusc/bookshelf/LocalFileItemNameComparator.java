package com.obletec.bplusc.bookshelf;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class LocalFileItemNameComparator implements Comparator {
	final LocalFileActivity activity;
	
	LocalFileItemNameComparator(LocalFileActivity activity) {
		this.activity = activity;
	}

    @Override
    public final int compare(Object arg0, Object arg1) {
        LocalFileItem item1 = (LocalFileItem) arg0;
        LocalFileItem item2 = (LocalFileItem) arg1;
        // Chinese-locale collation rather than code-point order. Both arguments must be
        // LocalFileItem or the cast throws.
        return Collator.getInstance(Locale.CHINA).compare(item1.getName(), item2.getName());
    }
}
