package com.obletec.bplusc.reader.recentlyread;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.presenter.MySecurityQuestionPresenter;
import com.obletec.bplusc.presenter.SetSecurityQuestionPresenter;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

/**
 * Security question of the logged-in account. It first asks whether one is set
 * (getMySecurityQuestion, what 80): if so it says so and closes, if not (7155) it shows the input
 * form. Saving sends setMySecurityQuestion (what 81) and then shows the saved question and answer.
 * Extra "fromLogin": opened from the login flow, so cancelling the wait keeps the page open.
 */
public class MySpaceSetSecurityQuestionActivity extends CMActivity {

    boolean fromLogin;

    /** Set when the user cancels the wait; SecurityQuestionHandler then drops the answer. */
    boolean cancelled;

    /** Trimmed input, set by SaveSecurityQuestionClickListener; null until the user saved. */
    String question;
    String answer;

    EditText questionInput;
    EditText answerInput;

    /** The input form, shown once the server says no question is set. */
    View progressView;

    /** The page that shows the saved question and answer. */
    View questionAnswerView;
    TextView questionView;
    TextView answerView;

    Handler handler = new SecurityQuestionHandler(this);

    private LoadingDialog loadingDialog;

    /**
     * Asks for the current question until the user has typed one, then saves it.
     */
    static void connectToServer(MySpaceSetSecurityQuestionActivity activity) {
        activity.cancelled = false;
        activity.loadingDialog.show();
        if (activity.question == null) {
            new MySecurityQuestionPresenter(activity, activity.handler).sendRequest();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("question", activity.question);
            bundle.putString("answer", activity.answer);
            new SetSecurityQuestionPresenter(activity, activity.handler).sendRequest(bundle);
        }
    }

    /**
     * Records that the account's security question state is known, so it is not asked again.
     */
    static void saveSecurityQuestionFlag(MySpaceSetSecurityQuestionActivity activity) {
        ReaderPreferences.getPrefs().edit().putBoolean("security_question_flag", true).commit();
    }

    static void showFaceWithToastMessage(MySpaceSetSecurityQuestionActivity activity, String code) {
        String message = ErrorMessages.getMessage(code);
        if (message == null) {
            message = activity.getString(R.string.error_dialog_msg_other) + code;
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fromLogin = getIntent().getBooleanExtra("fromLogin", false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(20, 20, 20, 20);
        questionInput = new EditText(this);
        questionInput.setHint(R.string.question_with_colon);
        form.addView(questionInput, params);
        answerInput = new EditText(this);
        answerInput.setHint(R.string.answer_with_colon);
        form.addView(answerInput, params);
        Button saveButton = new Button(this);
        saveButton.setText(R.string.button_confirm);
        saveButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
        saveButton.setTextColor(SkinManager.getColor(R.color.white));
        saveButton.setOnClickListener(new SaveSecurityQuestionClickListener(this));
        form.addView(saveButton, params);
        form.setVisibility(View.GONE);
        progressView = form;
        setContentView(form);

        LinearLayout result = new LinearLayout(this);
        result.setOrientation(LinearLayout.VERTICAL);
        result.setPadding(20, 20, 20, 20);
        questionView = new TextView(this);
        questionView.setTextColor(SkinManager.getColor(R.color.Unite_Gray_High));
        result.addView(questionView, params);
        answerView = new TextView(this);
        answerView.setTextColor(SkinManager.getColor(R.color.Unite_Gray_High));
        result.addView(answerView, params);
        Button okButton = new Button(this);
        okButton.setText(R.string.button_confirm);
        okButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_blue_style));
        okButton.setTextColor(SkinManager.getColor(R.color.white));
        okButton.setOnClickListener(new SecurityQuestionSuccessClickListener(this));
        result.addView(okButton, params);
        questionAnswerView = result;

        loadingDialog = new LoadingDialog(this, false);
        loadingDialog.setOnCancelListener(new CancelDialogListener(this));

        connectToServer(this);
    }
}
