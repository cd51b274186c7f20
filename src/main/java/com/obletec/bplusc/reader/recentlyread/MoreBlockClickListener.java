/*
 * Loads the next page of notes when the more block is tapped. It prepares the note view, advances
 * its page counter, refreshes the paging and more-block state, shows loading, then sends the
 * request.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.view.View;

import com.obletec.bplusc.util.Logger;

final class MoreBlockClickListener implements View.OnClickListener {
    final MySpaceNoteView noteView;
    
    MoreBlockClickListener(MySpaceNoteView csr) {
        noteView = csr;
    }
    
    @Override
    public final void onClick(View v) {
        Logger.info("MySpaceNote", "mMoreBlock is click");
        MySpaceNoteView.prepareMoreLoad(noteView);
        MySpaceNoteView page = noteView;
        // Incremented before updatePaging and sendRequest run, so both see the new page number,
        // e.g. 1 becomes 2.
        page.page++;
        MySpaceNoteView.updatePaging(noteView);
        MySpaceNoteView.refreshMoreBlock(noteView);
        MySpaceNoteView.showLoadingView(noteView);
        noteView.sendRequest();
    }
}
