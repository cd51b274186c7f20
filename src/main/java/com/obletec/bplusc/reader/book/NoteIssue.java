/*
 * Builds its screen in code in onCreate from the intent extras, registers for skin broadcasts and
 * puts any given note text into the edit box. The listener classes drive the work through
 * sendNote, submitNote and shareNote. Each of these sends one request through a presenter that was
 * given this activity's handler. The shared fields requestId, submitting and presenter describe
 * the request in flight. prepareSubmit marks a request as started and onResult, through endSubmit,
 * clears that state before it picks what the answer leads to: finishing, an error dialog, an offer
 * to share, or a plain confirmation.
 */
package com.obletec.bplusc.reader.book;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.AbsPresenter;
import com.obletec.bplusc.presenter.AddUserNotesPresenter;
import com.obletec.bplusc.presenter.ShareContentPresenter;
import com.obletec.bplusc.presenter.UpdateUserNotePresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

/**
 * Writes, edits, deletes and shares a note on a content (extras CONTENT_ID_TAG, NOTE_CONTENT_ID,
 * and for an existing note NOTE_ID_TAG, mIsUpdateFlag "update", mIsSpaceNoteFlag "space").
 * A new note is sent with addUserNotes (request 89), an edited one with updateUserNote (88), a
 * deleted one with deleteUserNotes (90). When a platform is chosen (shareType "1" Shuoke, "2"
 * Sina, "3" Tencent, "5" Renren) the saved note is shared with shareContentWibo (64), cut to 99
 * characters. The screen ends with result 6.
 */
public class NoteIssue extends CMActivity {

    /**
     * The application context is kept in a static field so that presenters built in the static
     * submitNote outlive this screen; it is only set in onCreate, so that must run before any
     * submit.
     */
    static Context appContext;

    String contentId;
    String noteId;
    /**
     * noteContent is the text first shown in the edit box, the text sent by submitNote and the
     * message of the confirm and result dialogs.
     */
    String noteContent;
    /** Id of the request being sent; 0 while none is. */
    int requestId;
    String shareType;
    /** "update" for an existing note. */
    String action = "";
    /** "space" when opened from the user's note space. */
    String actionExtra = "";
    EditText noteEditText;
    Button sendButton;
    /**
     * If any of the four platform flags is set, a successful save offers sharing. Each flag also
     * picks the clicked or unclicked icon in refreshSkin.
     */
    boolean sinaSelected;
    boolean tencentSelected;
    boolean renrenSelected;
    boolean shuokeSelected;
    ImageView sinaView;
    ImageView tencentView;
    ImageView renrenView;
    ImageView shuokeView;
    float touchDownY;
    float touchY;
    int scrollOffsetY;
    /**
     * shareNote uses this presenter as it finds it, and nothing in this class creates it, so it
     * must be set before a share is sent.
     */
    ShareContentPresenter shareContentPresenter;
    /**
     * The static submitNote replaces this presenter on every save. The delete overload uses
     * whatever presenter the caller left here.
     */
    AbsPresenter presenter;
    /**
     * The handler is given to every presenter, so their answers are delivered through this
     * activity's handler.
     */
    final Handler handler = new ResultHandler(this);

    /**
     * True from prepareSubmit until endSubmit runs at the start of onResult; listeners read it
     * through isSubmitting.
     */
    private boolean submitting;
    private LoadingDialog loadingDialog;
    private SkinChangeReceiver skinReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        contentId = getIntent().getStringExtra("CONTENT_ID_TAG");
        noteId = getIntent().getStringExtra("NOTE_ID_TAG");
        noteContent = getIntent().getStringExtra("NOTE_CONTENT_ID");
        // The extra is checked for null first so that action and actionExtra keep their
        // empty-string defaults when the extra is absent.
        if (getIntent().getStringExtra("mIsUpdateFlag") != null) {
            action = getIntent().getStringExtra("mIsUpdateFlag");
        }
        if (getIntent().getStringExtra("mIsSpaceNoteFlag") != null) {
            actionExtra = getIntent().getStringExtra("mIsSpaceNoteFlag");
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // These padding values are raw pixels, not density-scaled.
        root.setPadding(20, 20, 20, 20);

        LinearLayout titleBar = new LinearLayout(this);
        Button back = new Button(this);
        back.setText(R.string.button_cancel);
        back.setOnClickListener(new FinishClickListener(this));
        titleBar.addView(back);
        TextView publish = new TextView(this);
        publish.setText(R.string.button_confirm);
        publish.setOnClickListener(new SendNoteClickListener(this));
        titleBar.addView(publish);
        // Only an existing note, opened with action "update", gets a delete button.
        if ("update".equals(action)) {
            Button delete = new Button(this);
            delete.setText(R.string.myspace_note_menu_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete();
                }
            });
            titleBar.addView(delete);
        }
        root.addView(titleBar);

        noteEditText = new EditText(this);
        noteEditText.setMinLines(6);
        noteEditText.setHint(R.string.comment_issue_hint);
        noteEditText.setOnTouchListener(new NoteTextScrollTouchListener(this));
        // A height of 0 with weight 1 makes the edit box fill whatever height the title bar,
        // platform row and send button leave.
        root.addView(noteEditText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout platforms = new LinearLayout(this);
        shuokeView = addPlatform(platforms, R.drawable.share_shuoke_unclick, new ShuokeClickListener(this));
        sinaView = addPlatform(platforms, R.drawable.share_weibo_sina_unclick, new SinaWeiboClickListener(this));
        tencentView = addPlatform(platforms, R.drawable.share_weibo_tencent_unclick,
                new TencentWeiboClickListener(this));
        renrenView = addPlatform(platforms, R.drawable.share_weibo_renren_unclick,
                new RenrenClickListener(this));
        root.addView(platforms);

        sendButton = new Button(this);
        sendButton.setText(R.string.button_confirm);
        sendButton.setBackgroundResource(R.drawable.shoppingcart_remove_button);
        sendButton.setOnTouchListener(new SendButtonTouchListener(this));
        root.addView(sendButton);
        setContentView(root);

        skinReceiver = new SkinChangeReceiver(this);
        // The receiver is not exported, so only broadcasts sent from inside the app reach it;
        // onDestroy unregisters it.
        registerReceiver(skinReceiver, new IntentFilter("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"),
                Context.RECEIVER_NOT_EXPORTED);
        // This call comes after noteEditText is created, because loadTask does nothing while the
        // box is null.
        loadTask();
    }

    /**
     * Each platform icon starts with its unclicked drawable; refreshSkin later swaps it according
     * to the selection flags.
     */
    private ImageView addPlatform(LinearLayout parent, int drawable, View.OnClickListener listener) {
        ImageView view = new ImageView(this);
        view.setBackgroundDrawable(SkinManager.getDrawable(drawable));
        view.setOnClickListener(listener);
        parent.addView(view);
        return view;
    }

    /**
     * Puts the note (or the selected text of a new note) into the edit box.
     */
    final void loadTask() {
        if (noteEditText != null && noteContent != null) {
            noteEditText.setText(noteContent);
            // The cursor is put after the last character so typing continues the existing text.
            noteEditText.setSelection(noteEditText.getText().length());
        }
    }

    private void confirmDelete() {
        // The dialog shows the note being deleted. Its confirm button goes to SubmitClickListener
        // and its cancel button to NoteIssueDismissListener.
        CustomAlertDialog dialog = new CustomAlertDialog(this, 2);
        dialog.setMessage(noteContent);
        dialog.setPositiveButton(R.string.button_confirm, new SubmitClickListener(this, dialog));
        dialog.setNegativeButton(R.string.button_cancel, new NoteIssueDismissListener(this, dialog));
        dialog.show();
    }

    final boolean isSubmitting() {
        return submitting;
    }

    /**
     * Marks a request as under way and shows the waiting dialog.
     */
    final void prepareSubmit() {
        submitting = true;
        // The loading dialog is created once, on the first submit, and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    private void endSubmit() {
        submitting = false;
        // Resetting requestId to 0 marks that no request is in flight any more.
        requestId = 0;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The send button: the trimmed, filtered text is saved unless it is empty.
     */
    static void sendNote(NoteIssue issue) {
        // The send button and this entry point run the same click logic, so both take one path.
        new SendNoteClickListener(issue).onClick(issue.sendButton);
    }

    /**
     * Saves noteContent: updateUserNote for an existing note, addUserNotes for a new one.
     */
    static void submitNote(NoteIssue issue) {
        Bundle bundle = new Bundle();
        bundle.putString("contentId", issue.contentId);
        // Type "1" is used for both adding and updating a note; the delete overload sends "3".
        bundle.putString("type", "1");
        bundle.putString("content", issue.noteContent);
        // Only an update carries noteId; a new note is sent without one.
        if ("update".equals(issue.action)) {
            bundle.putString("noteId", issue.noteId);
            issue.presenter = new UpdateUserNotePresenter(appContext, issue.handler);
        } else {
            issue.presenter = new AddUserNotesPresenter(appContext, issue.handler);
        }
        issue.requestId = issue.presenter.sendRequest(bundle);
    }

    /**
     * Deletes the note with the presenter set by the caller (deleteUserNotes).
     */
    final void submitNote(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("contentId", contentId);
        bundle.putString("noteId", id);
        bundle.putString("type", "3");
        // requestId holds whatever the presenter returns, so onResult and the resend path can tell
        // this request apart from the others.
        requestId = presenter.sendRequest(bundle);
    }

    /**
     * Shares the note text on the chosen platform (shareContentWibo).
     */
    static void shareNote(NoteIssue issue, String id, String content, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("contentID", id);
        bundle.putString("content", content);
        bundle.putString("weiboList", type);
        // prepareSubmit runs before the request, so the waiting dialog is up until onResult calls
        // endSubmit.
        issue.prepareSubmit();
        issue.requestId = issue.shareContentPresenter.sendRequest(bundle);
    }

    private boolean isPlatformSelected() {
        return sinaSelected || tencentSelected || renrenSelected || shuokeSelected;
    }

    /**
     * 89 note added, 88 note updated, 90 note deleted, 64 note shared.
     */
    final void onResult(String status, int request, ResponseDocument doc) {
        Logger.debug("NoteIssue", "onResult status = " + status + ", request = " + request);
        // endSubmit runs first, so every answer, success or failure, clears the busy state and
        // closes the waiting dialog.
        endSubmit();
        // A share answer is handled before the general status check. A failure here offers to go
        // on (ShareContinueClickListener) or to finish (ShareFinishClickListener) instead of
        // showing the resend dialog.
        if (request == 64) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if ("0".equals(status)) {
                builder.setMessage(R.string.sharewibo_success)
                        .setPositiveButton(android.R.string.ok, new ShareDoneClickListener(this));
            } else {
                builder.setMessage(ErrorMessages.getMessage(status))
                        .setPositiveButton(android.R.string.ok, new ShareContinueClickListener(this))
                        .setNegativeButton(android.R.string.cancel, new ShareFinishClickListener(this));
            }
            builder.show();
            return;
        }
        if (!"0".equals(status)) {
            // If an error dialog is already on screen, a toast is shown instead of a second
            // dialog. The resend callback is given the request number of the failed call.
            if (!ErrorDialogHelper.isDialogShowing(this)) {
                new ErrorDialogHelper(this).showError(status, new ResendRequestCallback(this, request));
            } else {
                Toast.makeText(this, ErrorMessages.getMessage(status), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // A successful delete ends the screen with result 6 straight away, without offering to
        // share.
        if (request == 90) {
            setResult(6, getIntent());
            finish();
        } else if (isPlatformSelected()) {
            // The note is saved; it is shared on the chosen platform when the user agrees.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(noteContent);
            // An edited note and a new note get different confirm listeners. Cancel goes to
            // CancelFinishClickListener in both cases.
            if ("update".equals(action)) {
                builder.setPositiveButton(android.R.string.ok, new ConfirmSubmitClickListener(this));
            } else {
                builder.setPositiveButton(android.R.string.ok, new ShareNoteClickListener(this));
            }
            builder.setNegativeButton(android.R.string.cancel, new CancelFinishClickListener(this));
            builder.show();
        } else {
            // With no platform chosen, the saved text is shown in a dialog with one button that
            // goes to ShareResultClickListener.
            CustomAlertDialog dialog = new CustomAlertDialog(this, 1);
            dialog.setMessage(noteContent);
            dialog.setSingleButton(getString(android.R.string.ok), new ShareResultClickListener(this));
            dialog.show();
        }
    }

    /**
     * The skin switched: the platform icons are drawn again.
     */
    final void refreshSkin() {
        // Each icon's drawable is looked up again through SkinManager after the skin switch, and
        // its selection flag decides between the clicked and unclicked image.
        shuokeView.setBackgroundDrawable(SkinManager.getDrawable(shuokeSelected
                ? R.drawable.share_shuoke : R.drawable.share_shuoke_unclick));
        sinaView.setBackgroundDrawable(SkinManager.getDrawable(sinaSelected
                ? R.drawable.share_weibo_sina : R.drawable.share_weibo_sina_unclick));
        tencentView.setBackgroundDrawable(SkinManager.getDrawable(tencentSelected
                ? R.drawable.share_weibo_tencent : R.drawable.share_weibo_tencent_unclick));
        renrenView.setBackgroundDrawable(SkinManager.getDrawable(renrenSelected
                ? R.drawable.share_weibo_renren : R.drawable.share_weibo_renren_unclick));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The waiting dialog is dismissed here so it does not stay attached to the destroyed
        // activity's window.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The null check covers the case where onCreate never reached the registration.
        if (skinReceiver != null) {
            unregisterReceiver(skinReceiver);
        }
    }
}
