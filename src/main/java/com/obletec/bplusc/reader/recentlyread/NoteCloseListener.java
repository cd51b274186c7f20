/*
 * Handles the user cancelling a note-list load. Cancelling the first load finishes the activity,
 * while cancelling a refresh-menu load restores the list and rolls back page and loading.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.view.View;

import com.obletec.bplusc.reader.ui.mainscreen.LoadCallback;

final class NoteCloseListener implements LoadCallback 
{
    final MySpaceNoteView owner;

    NoteCloseListener(final MySpaceNoteView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onLoadFailed() 
    {
        // Marks the pending reply to be ignored; closing stops the empty-state picture from
        // showing.
        owner.cancelled = true;
        if (!owner.fromLogin)
        {
            if(!owner.loaded)
            {
                owner.closing = true;
                owner.mParent.finish();
            }
        }
        else
        {
            owner.closing = false;
            owner.listView.setVisibility(View.VISIBLE);
            owner.hideCancelView();
            owner.page -- ;
            owner.loading = false;
        }
    }
}
