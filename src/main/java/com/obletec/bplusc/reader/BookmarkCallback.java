/*
 * Receives the bookmark list once loading stops; the list may be null.
 */
package com.obletec.bplusc.reader;

import java.util.List;

public interface BookmarkCallback {
    void onBookmarksLoaded(List bookmarks);
}
