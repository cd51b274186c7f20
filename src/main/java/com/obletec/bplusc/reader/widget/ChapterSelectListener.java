package com.obletec.bplusc.reader.widget;

/**
 * Navigation callbacks of a paged chapter list: a page picked on the seek bar, and the next and
 * previous page buttons.
 */
public interface ChapterSelectListener {

    /**
     * @param pageIndex
     *            the page chosen.
     * @param pageCount
     *            the second page value the caller passes along.
     */
    void onChapterSelected(int pageIndex, int pageCount);

    void onNext();

    void onPrevious();
}
