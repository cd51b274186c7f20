package com.obletec.bplusc.reader.ui.block;

/**
 * One top content of the hot-search answer: its content id (kept as the cover URL) and its name.
 */
public final class HotSearchItem {

    private String coverUrl;

    private String coverName;

    public final void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public final void setCoverName(String coverName) {
        this.coverName = coverName;
    }

    /** The content's name. */
    public final String getTitle() {
        return coverName;
    }

    /** The content's id. */
    public final String getSubtitle() {
        return coverUrl;
    }
}
