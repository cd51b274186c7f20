/*
 * Builds a rating dialog in code: a five-star bar with whole steps, plus confirm and cancel
 * buttons. Each star change is stored in score. prepareScoring shows a shared waiting dialog, and
 * sendScoring posts submitVote through a new SubmitVotePresenter that answers to the fragment's
 * handler. handleResponse first closes the waiting dialog and then acts only on request 7: status
 * "0" shows a success alert, and any other status shows an error dialog or a toast. A skin-switch
 * receiver is registered when the dialog is created and unregistered in onDestroy. Receiving that
 * broadcast dismisses the dialog.
 */
package com.obletec.bplusc.reader;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.melderio.client.dsxs.R;
import com.obletec.bplusc.presenter.SubmitVotePresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.LoadingDialog;

/**
 * Rating dialog of the readers: the user picks 1 to 5 stars and sends them with submitVote
 * (request 7) for the content given to newInstance. A skin switch closes the dialog.
 */
public class ReaderBottomBarScoring extends DialogFragment {

    /**
     * Argument key that newInstance writes and onCreateDialog reads back.
     */
    private static final String CONTENT_ID = "CONTENT_ID_TAG";
    /**
     * Registered with RECEIVER_NOT_EXPORTED, so broadcasts from other apps cannot trigger the
     * close.
     */
    private static final String SKIN_SWITCH_ACTION = "SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs";

    /** The chosen number of stars; 0 while none is chosen. */
    int score;
    /**
     * Set only in onCreateDialog, so prepareScoring, sendScoring and handleResponse depend on the
     * dialog having been created first.
     */
    Context context;
    private String contentId;
    private LoadingDialog loadingDialog;
    private ScoringReceiver receiver;
    private final ScoringHandler handler = new ScoringHandler(this);

    /**
     * The content id travels in the fragment arguments rather than a field, so it survives the
     * fragment being re-created.
     */
    public static ReaderBottomBarScoring newInstance(String contentId) {
        ReaderBottomBarScoring scoring = new ReaderBottomBarScoring();
        Bundle args = new Bundle();
        args.putString(CONTENT_ID, contentId);
        scoring.setArguments(args);
        return scoring;
    }

    /**
     * Shows the dialog under the given tag.
     */
    public final void showDialog(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        // Without arguments the id stays null, and sendScoring then sends a null contentId.
        contentId = getArguments() != null ? getArguments().getString(CONTENT_ID) : null;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // A step of 1 keeps the rating whole, so the int cast below is exact, e.g. 3.0 gives 3.
        ratingBar.setStepSize(1f);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                score = (int) rating;
            }
        });
        root.addView(ratingBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        Button submit = new Button(context);
        submit.setText(R.string.button_confirm);
        submit.setOnClickListener(new ScoringClickListener(this));
        buttons.addView(submit);
        Button cancel = new Button(context);
        cancel.setText(R.string.button_cancel);
        cancel.setOnClickListener(new ScoringSubmitListener(this));
        buttons.addView(cancel);
        root.addView(buttons);

        // Each onCreateDialog call also registers a new receiver, which onDestroy unregisters.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(root);

        receiver = new ScoringReceiver(this);
        context.registerReceiver(receiver, new IntentFilter(SKIN_SWITCH_ACTION),
                Context.RECEIVER_NOT_EXPORTED);
        return dialog;
    }

    /**
     * Shows the waiting dialog before the score is sent.
     */
    static void prepareScoring(ReaderBottomBarScoring scoring) {
        // Created lazily on first use and reused for later sends.
        if (scoring.loadingDialog == null) {
            scoring.loadingDialog = new LoadingDialog(scoring.context);
        }
        scoring.loadingDialog.show();
    }

    /**
     * Sends submitVote with the content id and the score as its type.
     */
    static void sendScoring(ReaderBottomBarScoring scoring) {
        Bundle bundle = new Bundle();
        bundle.putString("contentId", scoring.contentId);
        // The star count goes out as the "type" string, e.g. 4 stars sends "4".
        bundle.putString("type", String.valueOf(scoring.score));
        new SubmitVotePresenter(scoring.context, scoring.handler).sendRequest(bundle);
    }

    final void handleResponse(String status, int request, ResponseDocument doc) {
        // The waiting dialog closes for every response, before the request number is checked.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Responses to other requests are ignored, and so is any response that arrives before the
        // dialog set its context.
        if (request != 7 || context == null) {
            return;
        }
        if ("0".equals(status)) {
            CustomAlertDialog done = new CustomAlertDialog(context, 1);
            done.setMessage(R.string.scoring_success);
            done.setSingleButton(context.getString(R.string.button_confirm),
                    new ScoringCancelListener(this, done));
            done.show();
        } else if (!ErrorDialogHelper.isDialogShowing(context)) {
            new ErrorDialogHelper(context).showError(status, new ScoringLoginCallback(this));
        } else {
            Toast.makeText(context, ErrorMessages.getMessage(status), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the rating dialog.
     */
    final void finishScoring() {
        // getDialog is null when no dialog was created, so dismiss runs only when there is one.
        if (getDialog() != null) {
            dismiss();
        }
    }

    final void onBroadcastReceived() {
        finishScoring();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing receiver keeps a second onDestroy from unregistering it twice.
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        // Closed here so the waiting dialog does not outlive the fragment.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
