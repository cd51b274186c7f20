/*
 * Each message, whatever its what or arguments, replaces the note list's layout params with full
 * parent width and the height computeListHeight returns at that moment.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

/** Applies the computed list height to the note list. */
final class LayoutHandler extends Handler {
    final MySpaceNoteView noteView;
    
    LayoutHandler(MySpaceNoteView csr) {
        super();
        noteView = csr;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.FILL_PARENT, 
            noteView.computeListHeight());
        // Fresh params carry no rules or margins, so any earlier ones on the list are dropped.
        noteView.listView.setLayoutParams(param);
        super.handleMessage(msg);
    }
}
