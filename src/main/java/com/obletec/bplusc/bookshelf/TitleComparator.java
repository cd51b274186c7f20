/*
 * Sorts entries by name without regard to case, placing names that StringUtils.isEmpty reports as
 * empty last, and two empty names compare equal. For "apple" and "Banana" the result is negative,
 * so "apple" comes first.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.util.StringUtils;

import java.util.Comparator;

final class TitleComparator implements Comparator {
    final LocalBookShelf shelf;

    TitleComparator(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        DownloadEntry a = (DownloadEntry) o1;
        DownloadEntry b = (DownloadEntry) o2;
        if (StringUtils.isEmpty(a.name)) {
            return StringUtils.isEmpty(b.name) ? 0 : 1;
        }
        if (StringUtils.isEmpty(b.name)) {
            return -1;
        }
        return a.name.compareToIgnoreCase(b.name);
    }
}
