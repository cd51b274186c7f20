/*
 * Orders LocalFileItem objects by getName with a Chinese-locale Collator, so names follow that
 * locale's collation rules; a new Collator is fetched on every comparison.
 */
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
    public final int compare(Object lhs, Object rhs) {
        LocalFileItem item1 = (LocalFileItem) lhs;
        LocalFileItem item2 = (LocalFileItem) rhs;
        return Collator.getInstance(Locale.CHINA).compare(item1.getName(), item2.getName());
    }
}
