package com.obletec.bplusc.reader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.presenter.BindPayMsisdnPresenter;
import com.obletec.bplusc.presenter.SmsVerifyCodePresenter;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

/**
 * Binds a payment number to the account: the user enters the number, asks for an SMS
 * verification code (getSMSVerifyCode, after LoginHelper has a session) and sends the code back
 * (bindPayMsisdn). On success the screen ends with RESULT_OK.
 */
public class BindPaymentNumber extends CMActivity implements View.OnClickListener {

    private static BindPaymentNumber instance;

    /** The number bound in this run, or null. */
    private static String boundNumber;

    Context context;

    private EditText numberEditText;
    private EditText codeEditText;
    private Button codeButton;
    private Button bindButton;
    private LoadingDialog loadingDialog;
    private final Handler resultHandler = new BindPaymentHandler(this);

    /** The number the current request is about. */
    String msisdn;

    public static BindPaymentNumber getInstance() {
        return instance;
    }

    /**
     * The payment number bound in this run, or null when none was bound.
     */
    public static String getBoundNumber() {
        return boundNumber;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        context = this;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);

        numberEditText = new EditText(this);
        numberEditText.setSingleLine(true);
        numberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        numberEditText.setHint(R.string.bind_payment_number_hint);
        root.addView(numberEditText, fillWidth());

        codeButton = new Button(this);
        codeButton.setText("获取验证码");
        codeButton.setOnClickListener(this);
        root.addView(codeButton, fillWidth());

        codeEditText = new EditText(this);
        codeEditText.setSingleLine(true);
        codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEditText.setHint(R.string.bind_payment_code_hint);
        root.addView(codeEditText, fillWidth());

        bindButton = new Button(this);
        bindButton.setText("绑定");
        bindButton.setOnClickListener(this);
        root.addView(bindButton, fillWidth());

        setContentView(root);
    }

    private static LinearLayout.LayoutParams fillWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        msisdn = numberEditText.getText().toString().trim();
        if ("".equals(msisdn)) {
            Toast.makeText(this, R.string.edit_box_blank, Toast.LENGTH_LONG).show();
            return;
        }
        if (v == codeButton) {
            // The code request needs a session; BindPaymentTask sends it.
            LoginHelper.login(this, new BindPaymentTask(this));
        } else if (v == bindButton) {
            if ("".equals(codeEditText.getText().toString().trim())) {
                Toast.makeText(this, R.string.edit_box_blank, Toast.LENGTH_LONG).show();
                return;
            }
            sendRequest("bindPayMsisdn");
        }
    }

    /**
     * Sends getSMSVerifyCode or bindPayMsisdn for the entered number behind a loading dialog.
     */
    final void sendRequest(String requestName) {
        Bundle params = new Bundle();
        params.putString("msisdn", msisdn);
        if ("bindPayMsisdn".equals(requestName)) {
            params.putString("verifyCode", codeEditText.getText().toString().trim());
            new BindPayMsisdnPresenter(this, resultHandler).sendRequest(params);
        } else {
            new SmsVerifyCodePresenter(this, resultHandler).sendRequest(params);
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setOnCancelListener(new BindPaymentCancelListener(this));
        loadingDialog.show();
    }

    final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * The user gave up waiting: the answer is no longer shown.
     */
    final void cancelRequest() {
        dismissLoading();
    }

    /**
     * The number is bound: it is kept and the screen ends with RESULT_OK.
     */
    final void onBound() {
        boundNumber = msisdn;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        if (instance == this) {
            instance = null;
        }
    }
}
