/*
 * Takes a new password twice, checks it locally and sends modifyPassword with the account header,
 * the encrypted new password and the accepted security answer. retry shows a loading dialog and
 * keeps the plain password in pendingPassword; handleCode closes the dialog and on success may
 * store that password, then closes the page. The account and answer arrive as extras from
 * PasswordSecurityQuestionValidate. The result codes -1 and 7071 show an error dialog whose
 * callback sends again.
 */
package com.obletec.bplusc.layout;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.presenter.ModifyPasswordPresenter;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

/**
 * Sets a new password after the security answer was accepted (extras "account" and "answer"). It
 * sends modifyPassword with the answer in place of the old password.
 */
public class SetPassword extends CMActivity {

    private EditText newPasswordField;
    private EditText againPasswordField;
    private Button saveButton;
    private LoadingDialog loadingDialog;
    private String account;
    private String answer;
    /**
     * The plain new password of the last send, kept until handleCode so the remembered password
     * can be updated only after the server accepts it.
     */
    private String pendingPassword;

    private final Handler handler = new SetPasswordHandler(this);
    private final BroadcastReceiver skinReceiver = new SetPasswordSkinReceiver(this);

    /**
     * Checks the two passwords (4 to 14 characters, equal) and sends them; used by the save
     * button and after a re-login.
     */
    static void retry(SetPassword password) {
        String newPassword = password.newPasswordField.getText().toString().trim();
        String againPassword = password.againPasswordField.getText().toString().trim();
        // Zero means no error; the checks run in order and the first failing one wins, e.g. "abc"
        // fails the four-character check, 15 characters fail the fourteen-character check, and
        // "abcd" with "abce" fails the match.
        int messageId = 0;
        if ("".equals(newPassword)) {
            messageId = R.string.wlan_modify_password_empty;
        } else if (newPassword.length() < 4) {
            messageId = R.string.wlan_error_message_password_length_less_than_four;
        } else if (newPassword.length() > 14) {
            messageId = R.string.wlan_error_message_password_length_more_than_fourteen;
        } else if (!newPassword.equals(againPassword)) {
            messageId = R.string.error_check_againPassword;
        }
        if (messageId != 0) {
            Toast.makeText(password, messageId, Toast.LENGTH_LONG).show();
            // Both fields are cleared on any failed check, so the user re-enters the pair.
            password.newPasswordField.setText("");
            password.againPasswordField.setText("");
            return;
        }
        password.loadingDialog = new LoadingDialog(password, false);
        password.loadingDialog.show();
        Bundle bundle = NonMobileUserRetrievePassword.buildAccountBundle(password.account);
        // No old password is sent; the answer stands in for it.
        bundle.putString("oldPassword", null);
        // Only the encrypted form goes into the request; the plain text stays in pendingPassword.
        bundle.putString("newPassword", LoginModel.getInstance(password).encryptPassword(newPassword));
        bundle.putString("answer", password.answer);
        new ModifyPasswordPresenter(password, password.handler).sendRequest(bundle);
        // Each send overwrites it, so handleCode stores the password of the most recent request.
        password.pendingPassword = newPassword;
    }

    /**
     * Result of modifyPassword: 0 stores the new password where it is remembered for this account
     * and closes the page, -1 and 7071 go through a re-login and resend, any other code fails.
     */
    static void handleCode(SetPassword password, String code) {
        if (password.loadingDialog != null) {
            password.loadingDialog.dismiss();
            password.loadingDialog = null;
        }
        if ("0".equals(code)) {
            // The stored password changes only when remembering is on and this is the stored
            // account, e.g. resetting "alice" while "bob" is stored leaves bob's password alone.
            if (ReaderPreferences.isRememberPassword()
                    && password.account != null && password.account.equals(ReaderPreferences.getEptAccountNumber())) {
                ReaderPreferences.setEptPassword(password.pendingPassword);
                // The value is written through only by commit.
                ReaderPreferences.commit();
            }
            Toast.makeText(password, R.string.personal_modify_password_success, Toast.LENGTH_LONG).show();
            password.finish();
        } else if ("-1".equals(code) || "7071".equals(code)) {
            if (!ErrorDialogHelper.isDialogShowing(password)) {
                // Only one error dialog at a time; its callback runs retry again after the
                // re-login, re-reading both fields.
                new ErrorDialogHelper(password).showError(code, new SetPasswordResendCallback(password));
            }
        } else {
            // Every other code gives the same failure text; the code itself is not shown.
            Toast.makeText(password, R.string.personal_modify_password_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        account = getIntent().getStringExtra("account");
        answer = getIntent().getStringExtra("answer");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        newPasswordField = new EditText(this);
        newPasswordField.setSingleLine(true);
        newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordField.setHint("新密码");
        root.addView(newPasswordField, params);

        againPasswordField = new EditText(this);
        againPasswordField.setSingleLine(true);
        againPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        againPasswordField.setHint("确认新密码");
        root.addView(againPasswordField, params);

        saveButton = new Button(this);
        saveButton.setText(R.string.button_confirm);
        saveButton.setOnClickListener(new SetPasswordClickListener(this));
        root.addView(saveButton, params);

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
        newPasswordField.setTextColor(SkinManager.getColor(R.color.black));
        newPasswordField.setHintTextColor(SkinManager.getColor(R.color.gray));
        againPasswordField.setTextColor(SkinManager.getColor(R.color.black));
        againPasswordField.setHintTextColor(SkinManager.getColor(R.color.gray));
        saveButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
        saveButton.setTextColor(SkinManager.getColor(R.color.white));
    }
}
