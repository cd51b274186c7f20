/*
 * Orders entries by updateOrder, largest first. For values 5 and 3, compare returns -1, so 5 sorts
 * ahead. Comparing the longs directly avoids the overflow a subtraction could cause.
 */
package com.obletec.bplusc.bookshelf;

import com.obletec.bplusc.database.model.DownloadEntry;

import java.util.Comparator;

final class TimeComparator implements Comparator {
    final LocalBookShelf shelf;

    TimeComparator(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        DownloadEntry a = (DownloadEntry) o1;
        DownloadEntry b = (DownloadEntry) o2;
        long timeA = a.updateOrder;
        long timeB = b.updateOrder;
        return timeA == timeB ? 0 : timeA < timeB ? 1 : -1;
    }
}
