package com.obletec.bplusc.reader.catalog.model;

/**
 * One row of the PDF chapter and bookmark lists. A bookmark has the title "bookmark" and the
 * time it was added; a chapter has its title and time 0.
 */
public class ChapterItem
{
    public String title;

    /**
     * Zero-based page the row leads to.
     */
    public int pageIndex;

    public long time;

    /**
     * "selected" marks the row of the current chapter.
     */
    public String state;

    public ChapterItem(String title)
    {
        this.title = title;
    }

    public ChapterItem(String title, int pageIndex, long time)
    {
        this.title = title;
        this.pageIndex = pageIndex;
        this.time = time;
    }
}
