/*
 * Opens the NoteIssue screen for the current content, passing contentId and noteContentId as
 * extras, then leaves share mode on the reader once the activity start has been requested.
 */
package com.obletec.bplusc.reader.book;

import android.content.Intent;

import com.obletec.bplusc.login.LoginTask;

final class OpenNoteAction extends LoginTask {
  final BookReader reader;

  OpenNoteAction(BookReader bookReader) {
    reader = bookReader;
  }

  @Override
  public final void execute() {
    Intent intent = new Intent(reader, NoteIssue.class);
    intent.putExtra("CONTENT_ID_TAG", reader.contentId);
    intent.putExtra("NOTE_CONTENT_ID", reader.noteContentId);
    reader.startActivity(intent);
    reader.exitShareMode();
  }
}
