/*
 * Posted by SecurityQuestionHandler on result 7155 for a type 80 reply. It only makes the
 * activity's progress view visible.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.view.View;

final class QuestionViewRunnable
implements Runnable {
    final SecurityQuestionHandler handler;
    
    QuestionViewRunnable(SecurityQuestionHandler csrpdhandler) {
        handler = csrpdhandler;
    }
    
    @Override
    public final void run() {
        handler.activity.progressView.setVisibility(
            View.VISIBLE);
    }
}
