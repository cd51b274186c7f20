/*
 * Builds the registration form in code and drives three server requests from it, all answered
 * through the one Handler field, which routes every reply into handleMessage. The verify-code
 * button sends an SMS code request for the trimmed account. Next validates the fields, fills
 * registerRequest and first asks whether the account is in use. A free-account reply becomes a
 * confirmation dialog; submitRegister sends a prepared bundle as the register call, and a
 * successful register reply stores the account and moves on to WLanRegisterEnd. A loading dialog
 * is opened before the check and register requests and closed on every reply.
 */
package com.obletec.bplusc.layout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.presenter.ChkAccountInUsePresenter;
import com.obletec.bplusc.presenter.RegisterPresenter;
import com.obletec.bplusc.presenter.SmsVerifyCodePresenter;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

/**
 * Registers an account: the account (a phone number) gets an SMS verify code, the password can
 * be shown in clear, and Next works only while the agreement box is checked. Next checks that the
 * account is free (chkAccountInUse), asks for confirmation and then sends "register".
 */
public class WLanRegister extends CMActivity implements View.OnClickListener, Handler.Callback {

    final String logTag = "WLanRegister";

    EditText passwordField;
    Button nextButton;

    /** Parameters of the register request, built when Next is pressed. */
    Bundle registerRequest;

    private EditText accountField;
    private EditText verifyCodeField;
    private Button verifyCodeButton;
    private Button agreementButton;
    /**
     * Null when no dialog is open; hideLoading resets it, so a second hideLoading does nothing.
     */
    private LoadingDialog loadingDialog;

    /**
     * Built with this activity as its Callback on the thread that creates the activity, so replies
     * the presenters post to it reach handleMessage there.
     */
    private final Handler handler = new Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One vertical column; views appear top to bottom in the order of the addView calls below.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);

        accountField = new EditText(this);
        accountField.setSingleLine(true);
        accountField.setInputType(InputType.TYPE_CLASS_PHONE);
        accountField.setHint("账号");
        root.addView(accountField, fillWidth());

        verifyCodeField = new EditText(this);
        verifyCodeField.setSingleLine(true);
        verifyCodeField.setInputType(InputType.TYPE_CLASS_NUMBER);
        verifyCodeField.setHint("验证码");
        root.addView(verifyCodeField, fillWidth());

        verifyCodeButton = new Button(this);
        verifyCodeButton.setText("获取验证码");
        // The three buttons share onClick, which tells them apart by identity.
        verifyCodeButton.setOnClickListener(this);
        root.addView(verifyCodeButton, fillWidth());

        passwordField = new EditText(this);
        passwordField.setSingleLine(true);
        // Masked password text; InputTypeToggleListener switches it to visible.
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordField.setHint("密码");
        root.addView(passwordField, fillWidth());

        CheckBox showPasswordBox = new CheckBox(this);
        showPasswordBox.setText("显示密码");
        showPasswordBox.setOnCheckedChangeListener(new InputTypeToggleListener(this));
        root.addView(showPasswordBox);

        CheckBox agreeBox = new CheckBox(this);
        agreeBox.setText("我同意");
        agreeBox.setOnCheckedChangeListener(new ToggleClickableListener(this));
        root.addView(agreeBox);

        agreementButton = new Button(this);
        agreementButton.setText(R.string.help_protocal);
        agreementButton.setOnClickListener(this);
        root.addView(agreementButton, fillWidth());

        nextButton = new Button(this);
        nextButton.setText(R.string.button_confirm);
        nextButton.setOnClickListener(this);
        // setOnClickListener makes the button clickable; it stays off until the box is checked.
        nextButton.setClickable(false);
        root.addView(nextButton, fillWidth());

        setContentView(root);

        // Skin values are read once here, so a later skin switch does not repaint the Next button.
        nextButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
        nextButton.setTextColor(SkinManager.getColor(R.color.white));
    }

    /**
     * Returns a new LayoutParams per call, so no two views share an instance: full width, height
     * fitted to the content.
     */
    private static LinearLayout.LayoutParams fillWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed up front for every button, so " 1380 " becomes "1380"; the agreement
        // branch ignores it.
        String account = accountField.getText().toString().trim();
        if (v == agreementButton) {
            startActivity(new Intent(this, RegisterAgreePage.class));
        } else if (v == verifyCodeButton) {
            if ("".equals(account)) {
                Toast.makeText(this, R.string.edit_box_blank, Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle bundle = NonMobileUserRetrievePassword.buildAccountBundle(account);
            // The SMS reply comes back as what 33.
            new SmsVerifyCodePresenter(this, handler).sendRequest(bundle);
        } else if (v == nextButton) {
            // The checks stop at the first failure: empty account, empty password, then a trimmed
            // length outside 4 to 14; "abc" (3) is refused, 14 characters pass, 15 are refused.
            String password = passwordField.getText().toString().trim();
            if ("".equals(account)) {
                Toast.makeText(this, R.string.edit_box_blank, Toast.LENGTH_SHORT).show();
            } else if ("".equals(password)) {
                Toast.makeText(this, R.string.wlan_modify_password_empty, Toast.LENGTH_LONG).show();
            } else if (password.length() < 4) {
                Toast.makeText(this, R.string.wlan_error_message_password_length_less_than_four,
                        Toast.LENGTH_LONG).show();
            } else if (password.length() > 14) {
                Toast.makeText(this, R.string.wlan_error_message_password_length_more_than_fourteen,
                        Toast.LENGTH_LONG).show();
            } else {
                // Kept in a field because registering happens only after the in-use reply and the
                // user's confirmation. The password is stored as LoginModel encrypts it, and the
                // verify code is passed on unchecked, even when empty.
                registerRequest = NonMobileUserRetrievePassword.buildAccountBundle(account);
                registerRequest.putString("account", account);
                registerRequest.putString("password", LoginModel.getInstance(this).encryptPassword(password));
                registerRequest.putString("verifyCode", verifyCodeField.getText().toString().trim());
                // The in-use check gets its own fresh account bundle, separate from
                // registerRequest; hideLoading at the top of handleMessage closes this dialog when
                // it answers.
                showLoading();
                new ChkAccountInUsePresenter(this, handler)
                        .sendRequest(NonMobileUserRetrievePassword.buildAccountBundle(account));
            }
        }
    }

    private void showLoading() {
        loadingDialog = new LoadingDialog(this, false);
        loadingDialog.setMessage(getString(R.string.wlan_registering));
        loadingDialog.show();
    }

    /**
     * Does nothing when no dialog is open.
     */
    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Sends the register request once the user confirmed the account.
     */
    final void submitRegister(Bundle request) {
        // Opens a new loading dialog because the in-use reply closed the earlier one; the register
        // reply arrives as what 104.
        showLoading();
        new RegisterPresenter(this, handler).sendRequest(request);
    }

    private void showCode(String code) {
        // Unknown codes fall back to the generic text with the code appended: a code "123" with no
        // entry shows the generic message followed by "123".
        String message = ErrorMessages.getMessage(code);
        if (message == null) {
            message = getString(R.string.error_dialog_msg_other) + code;
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * what 0: chkAccountInUse, what 33: getSMSVerifyCode, what 104: register; arg1 is the code.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // arg1 becomes a string so it can be compared like the other codes: arg1 -1 gives "-1".
        String code = String.valueOf(msg.arg1);
        Logger.info(logTag, "what " + msg.what + " code " + code);
        // Every reply closes the loading dialog first, including the SMS reply, for which none was
        // opened.
        hideLoading();
        // -1 and 7071 are handled for every what value before the switch, with no callback; the
        // showing check keeps a second reply from stacking another error dialog.
        if ("-1".equals(code) || "7071".equals(code)) {
            if (!ErrorDialogHelper.isDialogShowing(this)) {
                new ErrorDialogHelper(this).showError(code, null);
            }
            return true;
        }
        switch (msg.what) {
            case 0:
                if ("0".equals(code)) {
                    // The account is free: confirm before registering it.
                    CustomAlertDialog dialog = new CustomAlertDialog(this, 2);
                    // registerRequest was filled in onClick just before the in-use request went
                    // out, so this shows the trimmed account the user typed.
                    dialog.setMessage(registerRequest.getString("account"));
                    dialog.setPositiveButton(R.string.button_confirm, new RegisterConfirmListener(this, dialog));
                    dialog.setNegativeButton(R.string.button_cancel, new RegisterCancelListener(this, dialog));
                    dialog.show();
                } else {
                    showCode(code);
                }
                break;
            case 33:
                // A successful SMS request is silent; only failures are shown.
                if (!"0".equals(code)) {
                    showCode(code);
                }
                break;
            case 104:
                if ("0".equals(code)) {
                    String account = registerRequest.getString("account");
                    // The account is saved and committed before leaving; finish takes the form off
                    // the back stack.
                    ReaderPreferences.setEptAccountNumber(account);
                    ReaderPreferences.commit();
                    Intent intent = new Intent(this, WLanRegisterEnd.class);
                    intent.putExtra("account", account);
                    startActivity(intent);
                    finish();
                } else {
                    showCode(code);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
