/*
 * Opens the NoteIssue screen for a tapped note, passing the note's content id, note id and text,
 * plus flags that mark the screen as updating a personal-space note.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.obletec.bplusc.reader.book.NoteIssue;

import java.util.ArrayList;
import java.util.Map;

final class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final MySpaceNoteView noteView;
    
    ChildClickListener(MySpaceNoteView csr) {
        noteView = csr;
    }
    
    @Override
    public final boolean onChildClick(
        ExpandableListView parent, 
        View v, 
        int groupPosition, 
        int childPosition, 
        long id) {
        // contentGroups and noteChildren are parallel lists indexed by groupPosition, and each
        // entry is a Map. If any of these keys is absent, get returns null and the toString() call
        // throws.
        String contentId = ((Map)noteView.contentGroups.get(groupPosition)).get(
                "contentId").toString();
        String noteId = ((Map)((ArrayList)noteView.noteChildren.get(groupPosition)).get(
                childPosition)).get("noteId").toString();
        String noteContent = ((Map)((ArrayList)noteView.noteChildren.get(groupPosition)).get(
                childPosition)).get("noteContent").toString();
        Intent intent = new Intent(noteView.mParent, 
                NoteIssue.class);
        intent.putExtra("CONTENT_ID_TAG", contentId);
        intent.putExtra("NOTE_ID_TAG", noteId);
        intent.putExtra("NOTE_CONTENT_ID", noteContent);
        intent.putExtra("mIsUpdateFlag", "update");
        intent.putExtra("mIsSpaceNoteFlag", "space");
        // Request code 1 identifies this launch when the result comes back to mParent.
        noteView.mParent.startActivityForResult(
            intent, 
            1);
        // Returning false reports that this listener did not consume the click.
        return false;
    }
}
