/*
 * Handles a tap on a group header by queueing an empty message (what 0) on the note view's
 * noteHandler 10 ms later. It returns false, so the list still expands or collapses the group
 * itself.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final MySpaceNoteView noteView;
    
    GroupClickListener(MySpaceNoteView csr) {
        noteView = csr;
    }
    
    @Override
    public final boolean onGroupClick(
        ExpandableListView parent, 
        View v, 
        int groupPosition, 
        long id) {
        noteView.noteHandler.sendEmptyMessageDelayed(0, 10L);
        return false;
    }
}
