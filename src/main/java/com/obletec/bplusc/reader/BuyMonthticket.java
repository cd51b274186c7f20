/*
 * Reads the content id, ticket code and price text from the launching intent and builds a vertical
 * screen of price text, confirm, login and cancel buttons. Confirm posts the purchase through
 * SubmitMonthlyTicketPresenter and shows a loading dialog; the presenter answers through
 * resultHandler, and onResult turns the status into success, an error dialog or a toast. Resending
 * from the error dialog runs the same submission again.
 */
package com.obletec.bplusc.reader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.melderio.client.dsxs.R;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.presenter.SubmitMonthlyTicketPresenter;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.LoadingDialog;

/**
 * Buys a month ticket for a content (extras CONTENT_ID_TAG, TICKETCODE, PRICEDESC): shows the
 * price, and on confirm sends submitMonthlyTicket. A bought ticket ends the screen with RESULT_OK
 * (its callers start it with request code 527). The login button opens the login screen.
 */
public class BuyMonthticket extends CMActivity {

    String contentId;
    private String ticketCode;
    private String priceDesc;
    private LoadingDialog loadingDialog;

    /**
     * Bound to the looper of the thread that builds the activity; the presenter's reply carries
     * its status code in arg1, which is passed on as text so it can be compared with "0".
     */
    private final Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onResult(String.valueOf(msg.arg1));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentId = getIntent().getStringExtra("CONTENT_ID_TAG");
        ticketCode = getIntent().getStringExtra("TICKETCODE");
        priceDesc = getIntent().getStringExtra("PRICEDESC");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);
        TextView priceText = new TextView(this);
        priceText.setText(priceDesc);
        root.addView(priceText);

        Button buyButton = new Button(this);
        buyButton.setText(R.string.button_confirm);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitTicket();
            }
        });
        root.addView(buyButton, fillWidth());

        Button loginButton = new Button(this);
        loginButton.setText("登录");
        loginButton.setOnClickListener(new BuyTicketClickListener(this));
        root.addView(loginButton, fillWidth());

        Button cancelButton = new Button(this);
        cancelButton.setText(R.string.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(cancelButton, fillWidth());
        setContentView(root);
    }

    private static LinearLayout.LayoutParams fillWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sends submitMonthlyTicket (type 1) for the content and its ticket code.
     */
    final void submitTicket() {
        Bundle bundle = new Bundle();
        bundle.putString("contentId", contentId);
        bundle.putInt("type", 1);
        bundle.putString("ticketCode", ticketCode);
        bundle.putString("verifyCode", null);
        bundle.putString("needSubVC", null);
        new SubmitMonthlyTicketPresenter(this, resultHandler).sendRequest(bundle);
        // The dialog is made after the request is sent; onResult dismisses and clears it, so a
        // later onDestroy does not dismiss it a second time.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    final void onResult(String status) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Status "0" means the ticket was bought: RESULT_OK tells the caller before the screen
        // closes.
        if ("0".equals(status)) {
            setResult(RESULT_OK);
            finish();
        } else if (!ErrorDialogHelper.isDialogShowing(this)) {
            new ErrorDialogHelper(this).showError(status, new LoginResendCallback() {
                @Override
                public void resendRequest(boolean resend) {
                    // A true answer repeats the whole submission, including a new request and a
                    // new loading dialog.
                    if (resend) {
                        submitTicket();
                    }
                }
            });
        } else {
            Toast.makeText(this, ErrorMessages.getMessage(status), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog still open when the screen goes away before the answer arrives.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
