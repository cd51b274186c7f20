/*
 * Turns every message it receives, whatever its what or arguments, into one BookReader.onAnimFrame
 * call on the owning reader, logging each entry.
 */
package com.obletec.bplusc.reader.book;

import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.util.Logger;

final class AnimHandler extends Handler {
  final BookReader reader;

  AnimHandler(BookReader bookReader) {
    reader = bookReader;
  }

  @Override
  public final void handleMessage(Message message) {
    Logger.info("BookReader", "mAnimHandler.handleMessage() entered");
    BookReader.onAnimFrame(reader);
  }
}
