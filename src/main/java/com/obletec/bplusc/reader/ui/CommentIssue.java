package com.obletec.bplusc.reader.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.FeedbackPresenter;
import com.obletec.bplusc.presenter.SubmitCommentPresenter;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

/**
 * Comment / feedback screen. With a content id (extra CONTENT_ID_TAG) the text is sent as a
 * comment on that content through SubmitCommentPresenter; without one it is sent as feedback
 * through FeedbackPresenter. One weibo platform may be chosen to share the comment afterwards.
 * Results arrive at resultHandler.
 */
public class CommentIssue extends CMActivity {

    /** The newest instance, used as context by the result handler and its dialogs. */
    public static Context appContext;

    /** Code of the chosen share platform ("1", "2", "3", "5"), or "" for none. */
    String weiboList = "";

    /** The trimmed text last submitted. */
    String content;

    /** Content commented on; null means feedback. */
    String contentId;

    Handler resultHandler;

    ErrorDialogHelper errorHelper;

    EditText inputEdit;

    ImageView sinaIcon;
    ImageView tencentIcon;
    ImageView renrenIcon;
    ImageView shuokeIcon;

    boolean sinaSelected;
    boolean tencentSelected;
    boolean renrenSelected;
    boolean shuokeSelected;

    float touchDownY;
    float touchUpY;
    int scrollStartY;

    private Dialog progressDialog;

    private LinearLayout rootLayout;

    private SkinSwitchReceiver skinReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        contentId = getIntent().getStringExtra("CONTENT_ID_TAG");
        resultHandler = new IssueResultHandler(this);

        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        inputEdit = new EditText(this);
        inputEdit.setGravity(Gravity.TOP);
        inputEdit.setMinLines(6);
        inputEdit.setHint(getString(R.string.comment_issue_hint));
        inputEdit.setOnTouchListener(new ScrollTouchListener(this));
        rootLayout.addView(inputEdit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The share platforms only make sense for a comment on a content.
        LinearLayout iconRow = new LinearLayout(this);
        iconRow.setOrientation(LinearLayout.HORIZONTAL);
        sinaIcon = addIcon(iconRow, R.drawable.share_weibo_sina_unclick);
        sinaIcon.setOnClickListener(new SinaToggleListener(this));
        tencentIcon = addIcon(iconRow, R.drawable.share_weibo_tencent_unclick);
        tencentIcon.setOnClickListener(new TencentToggleListener(this));
        renrenIcon = addIcon(iconRow, R.drawable.share_weibo_renren_unclick);
        renrenIcon.setOnClickListener(new RenrenToggleListener(this));
        shuokeIcon = addIcon(iconRow, R.drawable.share_shuoke_unclick);
        shuokeIcon.setOnClickListener(new ShuokeToggleListener(this));
        if (contentId != null) {
            rootLayout.addView(iconRow);
        }

        Button submit = new Button(this);
        submit.setText(R.string.button_confirm);
        submit.setOnClickListener(new SubmitCommentListener(this));
        rootLayout.addView(submit);

        Button cancel = new Button(this);
        cancel.setText(R.string.button_cancel);
        cancel.setOnClickListener(new IssueFinishListener(this));
        rootLayout.addView(cancel);

        setContentView(rootLayout);

        skinReceiver = new SkinSwitchReceiver(this);
        registerReceiver(skinReceiver, new IntentFilter("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"));
        applySkin();
    }

    private ImageView addIcon(LinearLayout row, int drawableId) {
        ImageView icon = new ImageView(this);
        icon.setBackgroundDrawable(getResources().getDrawable(drawableId));
        row.addView(icon);
        return icon;
    }

    /**
     * Sends the text: as a comment when a content id is set, as feedback otherwise.
     */
    final void submitComment() {
        Bundle data = new Bundle();
        if (contentId == null) {
            data.putString("content", content);
            new FeedbackPresenter(this, resultHandler).sendRequest(data);
        } else {
            data.putString("contentId", contentId);
            data.putString("content", content);
            new SubmitCommentPresenter(this, resultHandler).sendRequest(data);
        }
    }

    final void showProgress() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = LoadingDialog.createDialog(this, "", false, false);
        }
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    final void applySkin() {
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(SkinManager.getColor(R.color.Page_Background));
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        if (skinReceiver != null) {
            unregisterReceiver(skinReceiver);
            skinReceiver = null;
        }
        if (appContext == this) {
            appContext = null;
        }
        super.onDestroy();
    }
}
