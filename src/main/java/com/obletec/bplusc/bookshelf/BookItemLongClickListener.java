/*
 * Handles a long press on a bookshelf cell by reporting an event and, when allowed, showing the
 * book's detail.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.database.model.DownloadEntry;

/**
 * 长按事件
 *
 */
final class BookItemLongClickListener implements
AdapterView.OnItemLongClickListener {

    BookItemLongClickListener(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    private final LocalBookShelf shelf;


    /* (non Javadoc)
     * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int idx,
            long id) {
        // reportEvent runs on every long press, before any of the checks below.
        shelf.reportEvent("bs_cover", "bsc_long_press");

        // Details open only when no editor dialog is showing and edit mode is off. Positions 0 and
        // totalCount are never read as books, so with totalCount 5, pressing position 5 shows
        // nothing.
        if (!shelf.editor.isDialogShowing() && idx != 0 && idx != shelf.totalCount
                && !shelf.editMode) {
            DownloadEntry entry = (DownloadEntry) shelf.getAdapter()
                    .getItem(idx);
            if (entry.selectable) {
                shelf.showBookDetail(entry);
            }
        }
        // Returning true in every case marks the long press as consumed, so no short click follows
        // it.
        return true;
    }

}
