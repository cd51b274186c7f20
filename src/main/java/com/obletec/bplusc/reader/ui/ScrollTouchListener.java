/*
 * Scrolls the comment input by the finger's drag distance and keeps the scroll inside the text.
 * ACTION_DOWN stores the start Y on issue; ACTION_CANCEL computes the move from the stored start
 * Y.
 */
package com.obletec.bplusc.reader.ui;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {

  final CommentIssue issue;
  
  ScrollTouchListener(CommentIssue issue) {
    this.issue = issue;
  }
  
  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    // The text height is estimated as lineCount × lineHeight; for example, 10 lines of 20 px give
    // 200 px.
    int textHeight = issue.inputEdit.getLineHeight();
    int textInputHeight = issue.inputEdit.getLineCount() * textHeight;
    int inputHeight = issue.inputEdit.getHeight();
    switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            issue.touchDownY = event.getY();
            break;
        case MotionEvent.ACTION_CANCEL:
            issue.touchUpY = event.getY();
            issue.scrollStartY = issue.inputEdit.getScrollY();
            int scrollY = (int) (issue.touchDownY - issue.touchUpY);
            // scroll the input by the drag distance, clamped to the text bounds
            if (textInputHeight > inputHeight - textHeight) {
                if (issue.inputEdit.getScrollY() < 0) {
                    issue.inputEdit.scrollTo(0, 0);
                } else if (issue.touchUpY > issue.touchDownY
                        && issue.inputEdit.getScrollY() < (issue.touchUpY
                                - issue.touchDownY)) {
                    issue.inputEdit.scrollTo(0, 0);
                } else if (issue.scrollStartY + inputHeight > textInputHeight
                        + textHeight) {
                    issue.inputEdit.scrollTo(0, textInputHeight - inputHeight
                            + textHeight);
                } else if (issue.touchDownY > issue.touchUpY
                        && issue.inputEdit.getScrollY() + inputHeight + scrollY
                                > textInputHeight) {
                    issue.inputEdit.scrollTo(0, textInputHeight - inputHeight
                            + textHeight);
                } else {
                    issue.inputEdit.scrollBy(0, scrollY);
                }
            }
            break;
        default:
            break;
    }
    // Returning false leaves the event unconsumed, so the EditText still handles it normally.
    return false;
  }
}
