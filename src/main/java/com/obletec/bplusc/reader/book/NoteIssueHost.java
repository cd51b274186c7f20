package com.obletec.bplusc.reader.book;

/**
 * Holds what the note and tools-bar tasks of this package work on: the activity that reports
 * errors, the reader whose tools bar and requests they touch, and the note screen that loads.
 */
final class NoteIssueHost {
    final BookReader activity;
    final BookReader reader;
    final NoteIssue noteIssue;

    NoteIssueHost(BookReader reader, NoteIssue noteIssue) {
        this.activity = reader;
        this.reader = reader;
        this.noteIssue = noteIssue;
    }
}
