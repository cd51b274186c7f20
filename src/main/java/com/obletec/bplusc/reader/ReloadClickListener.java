package com.obletec.bplusc.reader;

import android.view.View;

/**
 * Class that listens the click event for the reloading.
 */
final class ReloadClickListener implements View.OnClickListener {
    
    final ChapterListView listView;
    
    ReloadClickListener(ChapterListView info) {
        listView = info;
    }

    /**
     * Process the click event
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // Edit mode is left before the current tab is redrawn, so the tab is rebuilt in normal
        // mode.
        listView.setEditMode(false);
        listView.switchTab(listView.currentTab);
    }
}
