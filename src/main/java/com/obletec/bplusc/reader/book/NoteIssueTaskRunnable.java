/*
 * Runnable that, when run, starts the load task of the NoteIssue held by its host.
 */
package com.obletec.bplusc.reader.book;

final class NoteIssueTaskRunnable implements Runnable
{
    final NoteIssueHost owner;

    NoteIssueTaskRunnable(NoteIssueHost noteIssuehost)
    {
        owner = noteIssuehost;
    }

    public final void run()
    {
        owner.noteIssue.loadTask();
    }
}
