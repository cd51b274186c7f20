/*
 * Submit button of CommentIssue. It stores the trimmed input in issue.content and refuses empty
 * text with a toast. Otherwise it shows progress and calls submitComment, whose reply reaches
 * IssueResultHandler.
 */
package com.obletec.bplusc.reader.ui;

import android.view.View;
import android.widget.Toast;

import com.melderio.client.dsxs.R;

final class SubmitCommentListener implements View.OnClickListener {

  final CommentIssue issue;
  
  SubmitCommentListener(CommentIssue issue) {
    this.issue = issue;
  }
  
  @Override
  public final void onClick(View v) {
    // Trimming means that input made only of spaces counts as empty and is rejected below.
    issue.content = issue.inputEdit.getText().toString().trim();
    if (issue.content == null || issue.content.equals("")) {
        // no content id means this screen is used for feedback
        if (issue.contentId == null) {
            Toast.makeText(issue, R.string.feedback_not_empty,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(issue, R.string.comment_issue_not_empty,
                    Toast.LENGTH_SHORT).show();
        }
    } else {
        // Progress is shown before submitting; each IssueResultHandler branch dismisses it when
        // the reply arrives.
        issue.showProgress();
        issue.submitComment();
    }
  }
}
