package com.obletec.bplusc.reader.ui.mainscreen;

import com.obletec.bplusc.presenter.chapter.ContentInfo;

import java.util.ArrayList;

/**
 * The list the mini player plays in playlist mode, with the index of the item now playing.
 */
final class MiniPlaylist {

    /** The items, in play order */
    final ArrayList<ContentInfo> items = new ArrayList<ContentInfo>();

    /** Index of the item now playing */
    private int currentIndex;

    void setCurrentIndex(int index) {
        currentIndex = index;
    }

    int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * The item now playing, or null when the index is outside the list.
     */
    ContentInfo getCurrentItem() {
        return currentIndex >= 0 && currentIndex < items.size() ? items.get(currentIndex) : null;
    }

    /**
     * The item after the current one, or null at the end of the list.
     */
    ContentInfo getNextItem() {
        int next = currentIndex + 1;
        return next < items.size() ? items.get(next) : null;
    }
}
