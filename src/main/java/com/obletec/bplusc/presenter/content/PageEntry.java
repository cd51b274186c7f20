/*
 * Holds a page entry's title, URL and index through plain accessors with no checks; the strings
 * start as null and the index as 0.
 */
package com.obletec.bplusc.presenter.content;

public final class PageEntry {
    private String title;

    private String url;

    private int index;

    public final String getTitle() {
        return title;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final int getIndex() {
        return index;
    }
}
