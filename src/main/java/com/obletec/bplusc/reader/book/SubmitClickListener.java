/*
 * Submit button of a dialog. Unless a submit is already running, it prepares the NoteIssue, gives
 * it a new DeleteUserNotesPresenter wired to its handler, submits its noteId, and closes the
 * dialog.
 */
package com.obletec.bplusc.reader.book;

import android.view.View;
import com.obletec.bplusc.presenter.DeleteUserNotesPresenter;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;

final class SubmitClickListener implements View.OnClickListener {
	private final CustomAlertDialog dialog;
	final NoteIssue issue;
	
	SubmitClickListener(NoteIssue issue, CustomAlertDialog dialog) {
		this.issue = issue;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		if (!issue.isSubmitting()) {
			issue.prepareSubmit();
			issue.presenter = new DeleteUserNotesPresenter(NoteIssue.appContext, issue.handler);
			issue.submitNote(issue.noteId);
			dialog.dismiss();
		}
	}
}
