/*
 * Switches the tools bar of the wrapped host's reader to its online look when bookType is ONLINE,
 * and to the offline look for every other value, including null.
 */
package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.reader.ReaderAction;

final class ToolsBarStateUpdater implements Runnable {
  final NoteIssueHost reader;

  ToolsBarStateUpdater(NoteIssueHost reader) {
    this.reader = reader;
  }

  @Override
  public final void run() {
    if (reader.reader.bookType != BookType.ONLINE) {
      ReaderAction action = ReaderAction.COLLECTION;
      reader.reader.toolsBar.showOffline();
    } else {
      ReaderAction action = ReaderAction.COLLECTION;
      reader.reader.toolsBar.showOnline();
    }
  }
}
