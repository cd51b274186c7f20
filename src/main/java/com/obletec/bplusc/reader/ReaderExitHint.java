package com.obletec.bplusc.reader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.presenter.SubmitVotePresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

/**
 * Hint shown when the reader is left: it offers a month ticket for the book (extras
 * CONTENT_ID_TAG, TICKETCODE, PRICEDESC). Buying opens BuyMonthticket (request 527); a bought
 * ticket is then given to the book with submitVote (request 7) after login. "Don't show again"
 * is kept in ReaderPreferences. The screen ends with RESULT_OK once the hint is done.
 */
public class ReaderExitHint extends CMActivity {

    Context context;
    String contentId;
    String ticketCode;
    String priceDesc;
    CheckBox hideHintCheckBox;
    private CustomAlertDialog dialog;
    /** Set once BuyMonthticket is started, so closing the hint does not end the screen. */
    private boolean buying;
    private SubmitVotePresenter presenter;
    private final ExitHintHandler handler = new ExitHintHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        contentId = getIntent().getStringExtra("CONTENT_ID_TAG");
        ticketCode = getIntent().getStringExtra("TICKETCODE");
        priceDesc = getIntent().getStringExtra("PRICEDESC");
        if (!ReaderPreferences.isShowHintWindow()) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        showHint();
    }

    private void showHint() {
        dialog = new CustomAlertDialog(this, 2);
        dialog.setMessage(priceDesc);
        hideHintCheckBox = new CheckBox(this);
        hideHintCheckBox.setText(R.string.not_prompt);
        hideHintCheckBox.setOnCheckedChangeListener(new ExitHintCheckListener(this));
        dialog.addContentView(hideHintCheckBox);
        dialog.setPositiveButton(null, new ExitHintBuyListener(this, dialog));
        dialog.setNegativeButton(null, new ExitHintDismissListener(this, dialog));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!buying) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        buying = requestCode == 527;
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 527 && resultCode == RESULT_OK) {
            LoginHelper.login(this, new ExitHintNetworkTask(this));
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Gives the bought ticket to the book: submitVote for the content, type 1 (month ticket).
     */
    static void requestHint(ReaderExitHint hint) {
        Bundle bundle = new Bundle();
        bundle.putString("contentId", hint.contentId);
        bundle.putString("type", "1");
        hint.presenter = new SubmitVotePresenter(hint.context, hint.handler);
        hint.presenter.sendRequest(bundle);
    }

    /**
     * Drops the presenter of the failed request before it is sent again.
     */
    static void clearHintState(ReaderExitHint hint) {
        if (hint.presenter != null) {
            hint.presenter.release();
            hint.presenter = null;
        }
    }

    static void reloadHint(ReaderExitHint hint) {
        LoginHelper.login(hint.context, new ExitHintNetworkTask(hint));
    }

    final void handleResponse(String status, int request, ResponseDocument doc) {
        if (request != 7) {
            return;
        }
        if ("0".equals(status)) {
            setResult(RESULT_OK);
            finish();
        } else if (!ErrorDialogHelper.isDialogShowing(this)) {
            new ErrorDialogHelper(this).showError(status, new ExitHintLoginCallback(this, 7));
        } else {
            Toast.makeText(this, ErrorMessages.getMessage(status), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
