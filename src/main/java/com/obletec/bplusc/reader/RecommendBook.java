/*
 * Builds its screen in code: the book name, a phone-number field and a confirm button that calls
 * sendRecommend. sendRecommend rejects a blank number, picks the content or service presenter,
 * sends the request and shows a waiting dialog. Replies come back through resultHandler, which
 * turns the message's arg1 into a status string for onResult. onResult closes the waiting dialog
 * and finishes with RESULT_OK on "0". On any other status it shows an error dialog whose resend
 * callback calls sendRecommend again, or a toast when an error dialog is already open.
 */
package com.obletec.bplusc.reader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.presenter.AbsPresenter;
import com.obletec.bplusc.presenter.RecommendedContentPresenter;
import com.obletec.bplusc.presenter.RecommendedServicePresenter;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

/**
 * Recommends a book (extras BOOKNAME_TAG, CONTENT_ID_TAG, CHAPTER_ID_TAG) to a phone number with
 * recommendedContent (request 62), or, with recommend_style 1, the service itself with
 * recommendedService (request 63). A sent recommendation ends the screen with RESULT_OK.
 */
public class RecommendBook extends CMActivity {

    private String contentId;
    private int recommendStyle;
    private EditText numberEditText;
    private LoadingDialog loadingDialog;

    /**
     * Created during activity construction without a Looper, so it is bound to the main thread;
     * arg1 carries the numeric status, e.g. 0 becomes "0".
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
        // Defaults to 0, which means a content recommendation unless the content id is missing.
        recommendStyle = getIntent().getIntExtra("recommend_style", 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(20, 20, 20, 20);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("BOOKNAME_TAG"));
        root.addView(title);
        numberEditText = new EditText(this);
        numberEditText.setSingleLine(true);
        numberEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        numberEditText.setHint(R.string.recipient_number_hint);
        root.addView(numberEditText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button send = new Button(this);
        send.setText(R.string.button_confirm);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRecommend();
            }
        });
        root.addView(send);
        setContentView(root);
    }

    final void sendRecommend() {
        // Trimming makes a number made only of spaces count as blank.
        String msisdn = numberEditText.getText().toString().trim();
        if ("".equals(msisdn)) {
            Toast.makeText(this, R.string.edit_box_blank, Toast.LENGTH_LONG).show();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("msisdn", msisdn);
        AbsPresenter presenter;
        // The service request is also the fallback when no content id was passed.
        if (recommendStyle == 1 || contentId == null) {
            presenter = new RecommendedServicePresenter(this, resultHandler);
        } else {
            bundle.putString("contentId", contentId);
            presenter = new RecommendedContentPresenter(this, resultHandler);
        }
        presenter.sendRequest(bundle);
        // Shown after the request is sent; onResult dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    final void onResult(String status) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared so that a later result does not dismiss it a second time.
            loadingDialog = null;
        }
        if ("0".equals(status)) {
            setResult(RESULT_OK);
            finish();
        } else if (!ErrorDialogHelper.isDialogShowing(this)) {
            new ErrorDialogHelper(this).showError(status, new LoginResendCallback() {
                @Override
                public void resendRequest(boolean resend) {
                    // A resend reads the number field again, so the current text is sent.
                    if (resend) {
                        sendRecommend();
                    }
                }
            });
        } else {
            Toast.makeText(this, ErrorMessages.getMessage(status), Toast.LENGTH_SHORT).show();
        }
    }
}
