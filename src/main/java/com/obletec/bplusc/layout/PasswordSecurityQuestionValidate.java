/*
 * Shows the account's security question, sends the typed answer and opens SetPassword when the
 * server accepts it. The account comes from the intent, while the answer is captured at send time
 * by retry, and both are forwarded on success so SetPassword can send the answer with the new
 * password. retry shows a loading dialog and sends through ValidateSecurityQuestionPresenter;
 * handleResult closes it and branches on the code. Skin switches repaint the views through
 * refreshSkin while the receiver is registered.
 */
package com.obletec.bplusc.layout;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.ValidateSecurityQuestionPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

/**
 * Shows the security question of the account (extras "account" and "question") and checks the
 * typed answer (validateMySecurityQuestion). A right answer opens SetPassword.
 */
public class PasswordSecurityQuestionValidate extends CMActivity {

    private TextView questionText;
    private EditText answerField;
    private Button submitButton;
    private LoadingDialog loadingDialog;
    private String account;
    /**
     * Set from the trimmed field at each send; handleResult forwards this value, not the field
     * text at result time.
     */
    private String answer;

    private final Handler handler = new SecurityQuestionHandler(this);
    private final BroadcastReceiver skinReceiver = new SecurityQuestionSkinReceiver(this);

    /**
     * Sends the typed answer; used by the button and after a re-login.
     */
    static void retry(PasswordSecurityQuestionValidate validate) {
        // Trimmed, so an answer of only spaces counts as blank.
        validate.answer = validate.answerField.getText().toString().trim();
        if ("".equals(validate.answer)) {
            Toast.makeText(validate, R.string.set_security_question_alert_answer, Toast.LENGTH_SHORT).show();
            return;
        }
        validate.loadingDialog = new LoadingDialog(validate, false);
        validate.loadingDialog.show();
        // Uses the same header bundle as the question request, so the account is sent exactly as
        // in the previous step, with the answer added under its own key.
        Bundle bundle = NonMobileUserRetrievePassword.buildAccountBundle(validate.account);
        bundle.putString("answer", validate.answer);
        new ValidateSecurityQuestionPresenter(validate, validate.handler).sendRequest(bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        account = getIntent().getStringExtra("account");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        questionText = new TextView(this);
        // NonMobileUserRetrievePassword always passes a question, empty when none was found, so
        // the text is then just the label.
        questionText.setText(getString(R.string.question_with_colon) + getIntent().getStringExtra("question"));
        root.addView(questionText, params);

        answerField = new EditText(this);
        answerField.setHint(R.string.answer_with_colon);
        root.addView(answerField, params);

        submitButton = new Button(this);
        submitButton.setText(R.string.button_confirm);
        submitButton.setOnClickListener(new SecurityQuestionRetryListener(this));
        root.addView(submitButton, params);

        setContentView(root);

        registerReceiver(skinReceiver, new IntentFilter("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
        refreshSkin();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(skinReceiver);
        super.onDestroy();
    }

    final void refreshSkin() {
        questionText.setTextColor(SkinManager.getColor(R.color.Unite_Gray_High));
        answerField.setTextColor(SkinManager.getColor(R.color.black));
        answerField.setHintTextColor(SkinManager.getColor(R.color.gray));
        submitButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
        submitButton.setTextColor(SkinManager.getColor(R.color.white));
    }

    /**
     * Result of validateMySecurityQuestion: 0 opens SetPassword with the account and answer, -1
     * and 7071 go through a re-login and resend, any other code is shown.
     */
    final void handleResult(String code, ResponseDocument document) {
        // Dismissed before branching, so a result never leaves the loading dialog over the next
        // page or an error.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if ("0".equals(code)) {
            Intent intent = new Intent(this, SetPassword.class);
            intent.putExtra("account", account);
            // The answer of the last send goes on to SetPassword, which sends it in place of the
            // old password.
            intent.putExtra("answer", answer);
            startActivity(intent);
            // Finishing removes this page from the back stack, so back from SetPassword does not
            // return to the question.
            finish();
        } else if ("-1".equals(code) || "7071".equals(code)) {
            // Only one error dialog at a time; its callback resends the answer after the re-login.
            if (!ErrorDialogHelper.isDialogShowing(this)) {
                new ErrorDialogHelper(this).showError(code, new SecurityQuestionResendCallback(this));
            }
        } else {
            // A rejected answer is cleared so the user must type it again before the next send.
            answerField.setText("");
            String message = ErrorMessages.getMessage(code);
            if (message == null) {
                message = getString(R.string.error_dialog_msg_other) + code;
            }
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }
}
