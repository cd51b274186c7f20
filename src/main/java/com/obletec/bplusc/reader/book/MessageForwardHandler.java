/*
 * Relays each message to reader.dispatchMessage as (arg1 as text, what, obj), and drops messages
 * once the reader is flagged destroyed.
 */
package com.obletec.bplusc.reader.book;

import android.os.Handler;
import android.os.Message;

final class MessageForwardHandler extends Handler {
  final BookReader reader;

  MessageForwardHandler(BookReader bookReader) {
    reader = bookReader;
  }

  @Override
  public final void handleMessage(Message message) {
    if (!reader.destroyed) {
      reader.dispatchMessage(String.valueOf(message.arg1), message.what, message.obj);
    }
  }
}
