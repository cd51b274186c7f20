/*
 * Implements PageSplitListener without overriding any method; it only holds the reader it was
 * built with.
 */
package com.obletec.bplusc.reader.book;

final class ReaderCallbackAdapter implements PageSplitListener {
    final BookReader reader;

    ReaderCallbackAdapter(BookReader reader) {
        this.reader = reader;
    }
}
