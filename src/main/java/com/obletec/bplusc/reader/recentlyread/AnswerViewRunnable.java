/*
 * Runnable posted on a successful type 81 reply. It swaps the activity's layout to
 * questionAnswerView and fills the two labels from the question and answer already stored on the
 * activity.
 */
package com.obletec.bplusc.reader.recentlyread;

import com.melderio.client.dsxs.R;

final class AnswerViewRunnable implements Runnable {
    final SecurityQuestionHandler handler;
    
    AnswerViewRunnable(SecurityQuestionHandler csrpdhandler) {
        handler = csrpdhandler;
    }
    
    @Override
    public final void run() {
        // The layout is switched first. Each label is then a localized prefix joined directly to
        // the stored value, with no separator added between them.
        handler.activity.setContentView(
        		handler.activity.questionAnswerView);
        
        handler.activity.questionView
                .setText((handler.activity.getResources().getString(R.string.question_with_colon))
                        + handler.activity.question);
        
        handler.activity.answerView.setText((handler.activity.getResources().getString(
                R.string.answer_with_colon))
                + handler.activity.answer);
    }
}
