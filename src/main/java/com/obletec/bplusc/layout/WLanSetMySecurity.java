/*
 * Collects a security question and answer and sends them with SetSecurityQuestionPresenter, whose
 * replies go to a SecurityMessageHandler built around this activity. The static retry validates
 * the fields, opens the loading dialog and builds the request, reaching the fields through the
 * instance it is given. onResultCode closes that dialog and acts on the code. The request names an
 * account only when the "account" extra is present, as WLanRegisterEnd supplies it; otherwise an
 * empty bundle carries just the question and answer.
 */
package com.obletec.bplusc.layout;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.SetSecurityQuestionPresenter;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

/**
 * Sets the security question and answer of the logged-in account, or of the account just
 * registered (extra "account") (setMySecurityQuestion). The answer later lets a non-mobile user
 * set a new password.
 */
public class WLanSetMySecurity extends CMActivity {

    private EditText questionField;
    private EditText answerField;
    private Button saveButton;
    private Button closeButton;
    /**
     * Set by retry and cleared by onResultCode; null when no dialog is open.
     */
    private LoadingDialog loadingDialog;

    /**
     * The presenter's replies go to this handler object, built with the activity, not to the
     * activity itself.
     */
    private final Handler handler = new SecurityMessageHandler(this);
    private final BroadcastReceiver skinReceiver = new SecuritySkinReceiver(this);

    /**
     * Checks both fields and sends the question and answer; used by the save button and after a
     * re-login.
     */
    static void retry(WLanSetMySecurity security) {
        // Both fields are trimmed, so a question of only spaces counts as empty; on either empty
        // field a toast shows, no dialog opens and nothing is sent.
        String question = security.questionField.getText().toString().trim();
        String answer = security.answerField.getText().toString().trim();
        if ("".equals(question)) {
            Toast.makeText(security, R.string.set_security_question_alert_question, Toast.LENGTH_SHORT).show();
            return;
        }
        if ("".equals(answer)) {
            Toast.makeText(security, R.string.set_security_question_alert_answer, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog opens only after both checks pass; onResultCode dismisses it.
        security.loadingDialog = new LoadingDialog(security, false);
        security.loadingDialog.show();
        String account = security.getIntent().getStringExtra("account");
        // A null extra gives an empty bundle; otherwise the same account bundle the registration
        // pages build. The question and answer are added to either.
        Bundle bundle = account == null ? new Bundle() : NonMobileUserRetrievePassword.buildAccountBundle(account);
        bundle.putString("question", question);
        bundle.putString("answer", answer);
        new SetSecurityQuestionPresenter(security, security.handler).sendRequest(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        questionField = new EditText(this);
        questionField.setHint(R.string.question_with_colon);
        root.addView(questionField, params);

        answerField = new EditText(this);
        answerField.setHint(R.string.answer_with_colon);
        root.addView(answerField, params);

        saveButton = new Button(this);
        saveButton.setText(R.string.button_confirm);
        // Save goes through a listener object holding this activity; the activity is not itself a
        // click listener.
        saveButton.setOnClickListener(new SecurityRetryClickListener(this));
        root.addView(saveButton, params);

        closeButton = new Button(this);
        closeButton.setText(R.string.button_cancel);
        closeButton.setOnClickListener(new SecurityCloseClickListener(this));
        root.addView(closeButton, params);

        setContentView(root);

        // Pairs with unregisterReceiver in onDestroy.
        registerReceiver(skinReceiver, new IntentFilter("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
        refreshSkin();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(skinReceiver);
        super.onDestroy();
    }

    /**
     * Re-reads the two fields' text and hint colors and the save button's look from SkinManager on
     * each call.
     */
    final void refreshSkin() {
        questionField.setTextColor(SkinManager.getColor(R.color.black));
        questionField.setHintTextColor(SkinManager.getColor(R.color.gray));
        answerField.setTextColor(SkinManager.getColor(R.color.black));
        answerField.setHintTextColor(SkinManager.getColor(R.color.gray));
        saveButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
        saveButton.setTextColor(SkinManager.getColor(R.color.white));
    }

    /**
     * Result of setMySecurityQuestion: 0 closes the page, -1 and 7071 go through a re-login and
     * resend, any other code is shown.
     */
    final void onResultCode(String code) {
        // The dialog is dismissed before any branch, for every code.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if ("0".equals(code)) {
            Toast.makeText(this, R.string.set_security_question_success, Toast.LENGTH_SHORT).show();
            finish();
        } else if ("-1".equals(code) || "7071".equals(code)) {
            // The showing check keeps repeated replies from stacking dialogs; unlike in
            // WLanRegister, a callback object holding this page is passed to the helper.
            if (!ErrorDialogHelper.isDialogShowing(this)) {
                new ErrorDialogHelper(this).showError(code, new SecurityResendCallback(this));
            }
        } else {
            // Unknown codes fall back to the generic text with the code appended.
            String message = ErrorMessages.getMessage(code);
            if (message == null) {
                message = getString(R.string.error_dialog_msg_other) + code;
            }
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }
}
