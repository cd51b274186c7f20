/*
 * Accepts messages and discards them; the stored reader reference is never read here.
 */
package com.obletec.bplusc.reader.book;

import android.os.Handler;
import android.os.Message;

final class NoOpHandler extends Handler {
  final BookReader reader;

  NoOpHandler(BookReader bookReader) {
    reader = bookReader;
  }

  @Override
  public final void handleMessage(Message message) {
  }
}
