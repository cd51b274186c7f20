/*
 * Account and password login screen. onCreate builds the form and fills it from ReaderPreferences;
 * the login button runs startLogin, which checks both fields, hands them to LoginModel, shows the
 * shared loading dialog with loadingHandler and starts loginByUserPassword with a
 * WLanLoginHandler. That handler fills resultCode, resultExtra and resultFlag before the loading
 * dialog reports back, so handleMessage can read them when message 200 arrives. Message 201 builds
 * a timeout dialog whose retry button re-enters startLogin and whose cancel runs cancelLogin. A
 * successful login stores the account, password and both box states, then finishes.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.login.LoginFailureDialogs;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.upgrade.UpgradeDialog;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

/**
 * Account and password login. The first box remembers the password, the second logs in
 * automatically (which needs the first). The login runs through LoginModel.loginByUserPassword;
 * WLanLoginHandler records the outcome and ends the loading dialog of LoginFailureDialogs, whose
 * callback (200 result, 201 timeout) is handled here.
 */
public class WLanLogin extends CMActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, Handler.Callback {

    private final String logTag = "WLanLogin";

    /** what, arg1 and arg2 == 1 of the last LoginModel message, set by WLanLoginHandler. */
    int resultCode;
    int resultExtra;
    boolean resultFlag;

    /** Mirror the two boxes: allSelected the first (remember), selectAllFlag the second (auto). */
    boolean allSelected;
    /**
     * handleMessage reads the boxes directly; these two mirrors are only kept in step by
     * onCheckedChanged.
     */
    boolean selectAllFlag;

    CheckBox firstCheckBox;
    CheckBox secondCheckBox;

    private EditText accountEditText;
    private EditText passwordEditText;
    private Button loginButton;
    private Button registerButton;
    private Button forgetButton;
    /**
     * Built anew on each timeout; while it is showing, onClick treats a click from any other
     * source as its retry.
     */
    private ConfirmDialog timeoutDialog;

    private String account;
    /**
     * Trimmed values of the last startLogin; the success branch saves these, not the fields as
     * they stand at result time.
     */
    private String password;

    /**
     * This activity is the Handler.Callback, so messages sent to this handler arrive in
     * handleMessage.
     */
    private final Handler loadingHandler = new Handler(this);

    /**
     * Stops waiting for the login: LoginModel drops the answer of the pending request.
     */
    static void cancelLogin(WLanLogin login) {
        Logger.info(login.logTag, "cancel login");
        // Cancelled first, so no late answer for this request reaches the result path after the
        // dialogs are gone.
        LoginModel.getInstance(login).cancelAuthenticate2();
        LoginFailureDialogs.dismissLoading();
        // Dismissed only when showing, so cancelling before any timeout does nothing to a dialog
        // that was never shown.
        if (login.timeoutDialog != null && login.timeoutDialog.isShowing()) {
            login.timeoutDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);

        TextView titleText = new TextView(this);
        titleText.setText("账号登录");
        root.addView(titleText);

        accountEditText = new EditText(this);
        accountEditText.setSingleLine(true);
        accountEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        accountEditText.setHint("账号");
        root.addView(accountEditText, fillWidth());

        passwordEditText = new EditText(this);
        passwordEditText.setSingleLine(true);
        passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEditText.setHint("密码");
        root.addView(passwordEditText, fillWidth());

        // The rows take the clicks and the listeners set both boxes, so a box itself never
        // toggles on its own.
        firstCheckBox = new CheckBox(this);
        firstCheckBox.setClickable(false);
        firstCheckBox.setText("记住密码");
        firstCheckBox.setOnCheckedChangeListener(this);
        LinearLayout firstRow = new LinearLayout(this);
        firstRow.addView(firstCheckBox);
        firstRow.setOnClickListener(new WLanLoginCheckToggleListener(this));
        root.addView(firstRow);

        secondCheckBox = new CheckBox(this);
        secondCheckBox.setClickable(false);
        secondCheckBox.setText("自动登录");
        secondCheckBox.setOnCheckedChangeListener(this);
        LinearLayout secondRow = new LinearLayout(this);
        secondRow.addView(secondCheckBox);
        secondRow.setOnClickListener(new WLanLoginSelectAllListener(this));
        root.addView(secondRow);

        loginButton = new Button(this);
        loginButton.setText(R.string.menu_login);
        loginButton.setOnClickListener(this);
        root.addView(loginButton, fillWidth());

        registerButton = new Button(this);
        registerButton.setText("注册");
        registerButton.setOnClickListener(this);
        root.addView(registerButton, fillWidth());

        forgetButton = new Button(this);
        forgetButton.setText("忘记密码");
        forgetButton.setOnClickListener(this);
        root.addView(forgetButton, fillWidth());

        setContentView(root);

        // Must run before any preference is read below.
        ReaderPreferences.init(this);
        accountEditText.setText(ReaderPreferences.getEptAccountNumber());
        // The checked-change listeners are attached above, so these calls also set allSelected and
        // selectAllFlag; when a stored value is false no callback fires and the mirror keeps its
        // default false.
        firstCheckBox.setChecked(ReaderPreferences.isRememberPassword());
        secondCheckBox.setChecked(ReaderPreferences.isAutoLogin());
        // After a wrong password (LoginFailureDialogs) the stored password is not offered again.
        if (ReaderPreferences.isRememberPassword()
                && !getIntent().getBooleanExtra("clearEditText", false)) {
            // The stored password is filled in only when remembering is on and the intent does not
            // ask for a cleared field.
            passwordEditText.setText(ReaderPreferences.getEptPassword());
        }
        refreshSkin();
    }

    /**
     * A new params object for each view that calls it.
     */
    private static LinearLayout.LayoutParams fillWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    final void refreshSkin() {
        loginButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
        loginButton.setTextColor(SkinManager.getColor(R.color.white));
        accountEditText.setTextColor(SkinManager.getColor(R.color.black));
        passwordEditText.setTextColor(SkinManager.getColor(R.color.black));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Compared by identity, since both boxes share this one listener.
        if (buttonView == firstCheckBox) {
            allSelected = isChecked;
        } else if (buttonView == secondCheckBox) {
            selectAllFlag = isChecked;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            startLogin();
        } else if (v == registerButton) {
            startActivity(new Intent(this, WLanRegister.class));
        } else if (v == forgetButton) {
            startActivity(new Intent(this, MobileUserRetrievePassword.class));
        } else if (timeoutDialog != null && timeoutDialog.isShowing()) {
            // The timeout dialog's retry button.
            timeoutDialog.dismiss();
            startLogin();
        }
    }

    private void startLogin() {
        // Trimmed so fields of only spaces count as empty; the values are kept for the success
        // branch.
        account = accountEditText.getText().toString().trim();
        password = passwordEditText.getText().toString().trim();
        if ("".equals(account)) {
            Toast.makeText(this, R.string.edit_box_blank, Toast.LENGTH_LONG).show();
            return;
        }
        if ("".equals(password)) {
            Toast.makeText(this, R.string.wlan_modify_password_empty, Toast.LENGTH_LONG).show();
            return;
        }
        LoginModel loginModel = LoginModel.getInstance(this);
        // Credentials are set before the loading dialog and the request, so the login that starts
        // next uses this pair.
        loginModel.setCredentials(account, password);
        // The loading dialog holds loadingHandler and sends 200 or 201 back through it into
        // handleMessage.
        LoginFailureDialogs.showLoginLoading(this, loadingHandler);
        loginModel.loginByUserPassword(true, new WLanLoginHandler(this));
    }

    /**
     * Callback of the login loading dialog: 200 once WLanLoginHandler has the result, 201 when
     * the wait ran out.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 201) {
            timeoutDialog = new ConfirmDialog(this);
            timeoutDialog.setTitle(getString(R.string.timeout_exception));
            timeoutDialog.setSingleButton(getString(R.string.button_retry), this);
            timeoutDialog.setCancelable(true);
            // Back on the timeout dialog cancels the pending login instead of leaving it running.
            timeoutDialog.setOnCancelListener(new WLanLoginCancelListener(this));
            timeoutDialog.show();
            return true;
        }
        if (msg.what != 200) {
            // Returning false lets the Handler's own handleMessage take any other message.
            return false;
        }
        Logger.info(logTag, "login result: " + resultCode + " " + resultExtra + " " + resultFlag);
        switch (resultCode) {
            case 1:
            // Codes 1 and 3 both count as success and save the same state.
            case 3:
                // Stored account, remember password and auto login follow the boxes.
                ReaderPreferences.setEptAccountNumber(account);
                ReaderPreferences.setRememberPassword(firstCheckBox.isChecked());
                // With remembering off an empty password is stored, so an older remembered
                // password does not survive.
                ReaderPreferences.setEptPassword(firstCheckBox.isChecked() ? password : "");
                ReaderPreferences.setAutoLogin(secondCheckBox.isChecked());
                ReaderPreferences.commit();
                Toast.makeText(this, getString(R.string.toast_dear) + account
                        + getString(R.string.toast_login_success), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 2:
                // A newer client must be installed first (ClientInfo mustUpdate), as LoginResultHandler does.
                Intent intent = new Intent(this, UpgradeDialog.class);
                intent.putExtra(UpgradeDialog.EXTRA_DIALOG_TYPE, 1);
                startActivity(intent);
                break;
            case 4:
                LoginFailureDialogs.showPlatformUpgrade(this, null);
                break;
            default:
                // Every code not handled above is shown as a login failure, with resultExtra as
                // its detail.
                LoginFailureDialogs.showLoginFailed(this, resultExtra, null);
                break;
        }
        return true;
    }
}
