/*
 * Asks for an account, requests its security question and moves on to the answer page. retry trims
 * and checks the field, shows a loading dialog and sends the account through
 * MySecurityQuestionPresenter with this activity's handler; handleResult then closes that dialog
 * and branches on the result code. On success the account and the question text go to
 * PasswordSecurityQuestionValidate and this page finishes. buildAccountBundle is shared with the
 * answer page and SetPassword, so all three steps send the account the same way.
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
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.presenter.MySecurityQuestionPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Password retrieval for an account that is not a mobile number: asks for the account, fetches
 * its security question (getMySecurityQuestion) and goes on to PasswordSecurityQuestionValidate.
 */
public class NonMobileUserRetrievePassword extends CMActivity {

    private EditText accountField;
    private Button nextButton;
    private LoadingDialog loadingDialog;
    /**
     * The trimmed account of the last send; handleResult forwards this value, not the current
     * field text, so an edit after sending does not change what is passed on.
     */
    private String account;

    /**
     * Handed to every presenter this page creates, so the answer of each request comes back
     * through this one handler.
     */
    private final Handler handler = new NonMobileRetrieveHandler(this);
    private final BroadcastReceiver skinReceiver = new NonMobileSkinReceiver(this);

    /**
     * The account travels as the x-obletec-msisdn header, as LoginModel sends it for a password
     * login (bundle key "hesders").
     */
    static Bundle buildAccountBundle(String account) {
        Bundle bundle = new Bundle();
        HashMap<String, String> headers = new HashMap<String, String>();
        // URL-encoding keeps characters that are not allowed in a header value out of it, e.g. "a
        // b@c" becomes "a+b%40c". UTF-8 is a charset every Java platform must support, so the
        // catch branch is not expected to run; if it did, the map would go out without the header.
        try {
            headers.put("x-obletec-msisdn", URLEncoder.encode(account, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        bundle.putSerializable("hesders", headers);
        return bundle;
    }

    /**
     * Asks for the security question of the typed account; used by the button and after a
     * re-login.
     */
    static void retry(NonMobileUserRetrievePassword password) {
        // Trimming makes an account of only spaces count as blank.
        password.account = password.accountField.getText().toString().trim();
        if ("".equals(password.account)) {
            Toast.makeText(password, R.string.edit_box_blank, Toast.LENGTH_SHORT).show();
            return;
        }
        // A new dialog is made for each send; handleResult dismisses and clears it, so only one is
        // tracked at a time.
        password.loadingDialog = new LoadingDialog(password, false);
        password.loadingDialog.show();
        new MySecurityQuestionPresenter(password, password.handler)
                .sendRequest(buildAccountBundle(password.account));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        accountField = new EditText(this);
        accountField.setSingleLine(true);
        accountField.setHint("账号");
        root.addView(accountField, params);

        nextButton = new Button(this);
        nextButton.setText(R.string.button_confirm);
        nextButton.setOnClickListener(new NonMobileRetryClickListener(this));
        root.addView(nextButton, params);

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
        accountField.setTextColor(SkinManager.getColor(R.color.black));
        accountField.setHintTextColor(SkinManager.getColor(R.color.gray));
        nextButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
        nextButton.setTextColor(SkinManager.getColor(R.color.white));
    }

    /**
     * Result of getMySecurityQuestion: 0 opens the question page, -1 and 7071 go through a
     * re-login and resend, any other code (7155: no question set) is shown.
     */
    final void handleResult(String code, ResponseDocument document) {
        // Done first, so the loading dialog is gone before any branch shows a page, an error
        // dialog or a toast.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if ("0".equals(code)) {
            // Defaults to an empty question when the document or node is missing, so the answer
            // page still opens with its label alone.
            String question = "";
            if (document != null) {
                ArrayList<ResponseNode> nodes = document.getNodes("Response.GetMySecurityQuestionRsp.question");
                if (nodes != null && !nodes.isEmpty() && nodes.get(0).getText() != null) {
                    question = nodes.get(0).getText();
                }
            }
            Intent intent = new Intent(this, PasswordSecurityQuestionValidate.class);
            intent.putExtra("account", account);
            intent.putExtra("question", question);
            startActivity(intent);
            // Finishing removes this page from the back stack, so going back from the question
            // page does not return here.
            finish();
        } else if ("-1".equals(code) || "7071".equals(code)) {
            // The check keeps a second error dialog from stacking on one that is already showing;
            // the callback object is what resends after the re-login.
            if (!ErrorDialogHelper.isDialogShowing(this)) {
                new ErrorDialogHelper(this).showError(code, new NonMobileResendCallback(this));
            }
        } else {
            // Codes without a known text fall back to the generic message with the raw code
            // appended, e.g. "9000" shows that message followed by 9000.
            String message = ErrorMessages.getMessage(code);
            if (message == null) {
                message = getString(R.string.error_dialog_msg_other) + code;
            }
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }
}
