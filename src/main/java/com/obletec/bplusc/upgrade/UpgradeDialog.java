/*
 * Activity that shows one of three update prompts, chosen by the int extra EXTRA_DIALOG_TYPE. It
 * also hosts the managed progress, cancel-confirm and error dialogs that the listener classes in
 * this package open and close. It registers DownloadProgressReceiver for the update broadcast. The
 * receiver and listeners share its package-private fields: apkPath, progress, bookPath, the
 * progress views and errorDialogId. Each prompt's buttons start the download through
 * DownloadContentPresenter, quit the app, or finish with one of the RESULT codes for the calling
 * activity.
 */
package com.obletec.bplusc.upgrade;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

public class UpgradeDialog extends CMActivity {
    
    /**
     * Callers put the prompt type under this key; onCreate reads it with TYPE_UPDATE_PROMPT as the
     * default.
     */
    public static String EXTRA_DIALOG_TYPE = "upgrade_dialog_type";
    
    /**
     * Value 1 is also DIALOG_DOWNLOAD, so listeners pass it to showDialog and removeDialog to open
     * and close the progress dialog.
     */
    public static int TYPE_UPDATE_PROMPT = 1;
    
    /**
     * Result codes passed to setResult. RESULT_INSTALLED also equals DIALOG_FILE_ERROR, and
     * DownloadProgressReceiver passes it to showDialog.
     */
    public static int RESULT_LATER = 2;
    public static int RESULT_NOT_PROMPT = 3;
    public static int RESULT_INSTALLED = 4;
    
    /**
     * Path of the file being downloaded, copied from each progress broadcast and deleted by the
     * cancel and cleanup paths.
     */
    String apkPath;
    String TAG = "UpgradeDialog";
    int progress = 0;
    String bookPath = "";
    /**
     * The progress views are assigned in onCreateDialog for DIALOG_DOWNLOAD and stay null until
     * then; DownloadProgressReceiver ignores broadcasts while sizeText is null.
     */
    TextView sizeText;
    TextView percentText;
    ProgressBar progressBar;
    CustomAlertDialog updateDialog; 

    private final int DIALOG_DOWNLOAD = 1;
    private final int DIALOG_CANCEL_CONFIRM = 2;
    private final int DIALOG_CONNECT_ERROR = 3;
    private final int DIALOG_FILE_ERROR = 4;
    
    /**
     * Id of the last error dialog built by onCreateDialog, 3 or 4, or 0 before any has been built;
     * RetryDownloadListener removes that dialog.
     */
    int errorDialogId = 0;
    
    private int alive = 0;

    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver downloadReceiver = new DownloadProgressReceiver(
            this);

    final void showMessageDialog(String msg) {
        // A type-1 message dialog with a single confirm button that the user cannot cancel.
        final CustomAlertDialog msgDialog = new CustomAlertDialog(UpgradeDialog.this, 1);
        registerSkinView(msgDialog);
        
        msgDialog.setMessage(msg).setPositiveButton(R.string.button_confirm, new ConfirmMessageListener(this, msgDialog));
        msgDialog.setCancelable(false);
        msgDialog.show();

    }
    
    static boolean isSdCardMounted() {
        // True only when the storage state equals MEDIA_MOUNTED, so a read-only mount counts as
        // not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);    
    }
    
    /**
     * Called by DownloadProgressReceiver on status 3. It passes the path to
     * ErrorMessages.showError, drops the progress dialog, and finishes with RESULT_INSTALLED.
     */
    public final void installApk(String path) {
        
        ErrorMessages.showError(UpgradeDialog.this, path);
        
        removeDialog(DIALOG_DOWNLOAD);
        
        setResult(RESULT_INSTALLED);
        finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before any branch can call finish(), so onDestroy has a
        // registration to undo on every exit path.
        IntentFilter filter = new IntentFilter();
        filter.addAction("CLIENT_UPDATE_BROADCAST_com.melderio.client.dsxs");
        registerReceiver(downloadReceiver, filter);
        
        alive = 1;
        // A missing extra selects the first prompt.
        int type = getIntent().getIntExtra(EXTRA_DIALOG_TYPE, TYPE_UPDATE_PROMPT);
        if (type == TYPE_UPDATE_PROMPT) {
            // Without a LocalMainActivity instance, no prompt is shown and the activity just
            // finishes.
            if (LocalMainActivity.getInstance() == null) {
                finish();
                return;
            }
            
            if (updateDialog != null && updateDialog.isShowing()) {
                return;
            }
            String message = ReaderPreferences.getUpdateMessage();
            View contentView = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);
            TextView text = (TextView) contentView.findViewById(R.id.dialog_text);
            text.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (message != null) {
                // Windows line breaks become single newlines and a trailing newline is added; a
                // null message leaves the text view unchanged.
                text.setText(message.replace("\r\n", "\n") + "\n");
            }
            updateDialog = new CustomAlertDialog(UpgradeDialog.this, 2);
            text.setTextColor(SkinManager.getColor(R.color.white));
            TextView title = (TextView)contentView.findViewById(R.id.title);
            title.setTextColor(SkinManager.getColor(R.color.white));
            ImageView line = (ImageView) contentView.findViewById(R.id.dialog_line);
            line.setImageDrawable(SkinManager.getDrawable(R.drawable.line));
            final CustomAlertDialog alertDialog = new CustomAlertDialog(UpgradeDialog.this, 2);
            registerSkinView(alertDialog);
            // The update button runs StartUpdateListener and the quit button runs QuitAppListener.
            alertDialog.addContentView(contentView).setPositiveButton(R.string.update_confirm,new StartUpdateListener(this, alertDialog))
                    .setNegativeButton(R.string.button_quit,new QuitAppListener(this, alertDialog));
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else if (getIntent().getIntExtra(EXTRA_DIALOG_TYPE, 3) == 3) {
            String message = ReaderPreferences.getUpdateMessage();
            View contentView = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);
            TextView text = (TextView) contentView.findViewById(R.id.dialog_text);
            text.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (message != null) {
                text.setText(message.replace("\r\n", "\n") + "\n");
            }
            text.setTextColor(SkinManager.getColor(R.color.white));
            TextView title = (TextView)contentView.findViewById(R.id.title);
            title.setTextColor(SkinManager.getColor(R.color.white));
            ImageView line = (ImageView)contentView.findViewById(R.id.dialog_line);
            line.setImageDrawable(SkinManager.getDrawable(R.drawable.line));
            final CustomAlertDialog alertDialog = new CustomAlertDialog(UpgradeDialog.this, 2);
            registerSkinView(alertDialog);
            // Confirm starts the download through ConfirmUpdateListener; cancel goes to
            // CancelPromptListener.
            alertDialog.addContentView(contentView).setPositiveButton(R.string.button_confirm, new ConfirmUpdateListener(this, alertDialog))
                    .setNegativeButton(R.string.button_cancel, new CancelPromptListener(this, alertDialog));
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else {
            // Any other type uses a prompt counter stored as a string in ReaderPreferences.
            String counter = ReaderPreferences.getUpdateCounter(); 
            int count = Integer.parseInt(counter);
            // The prompt appears only once the stored count exceeds 3: "2" is saved as "3" and the
            // activity closes, while "4" shows the prompt and leaves the counter unchanged.
            if (count > 3) {
                String message = ReaderPreferences.getUpdateMessage();
                View contentView = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);
                TextView text = (TextView) contentView.findViewById(R.id.dialog_text);
                text.setMovementMethod(ScrollingMovementMethod.getInstance());
                if (message != null) {
                    text.setText(message.replace("\r\n", "\n") + "\n");
                }
                text.setTextColor(SkinManager.getColor(R.color.white));
                TextView title = (TextView)contentView.findViewById(R.id.title);
                title.setTextColor(SkinManager.getColor(R.color.white));
                ImageView line = (ImageView)contentView.findViewById(R.id.dialog_line);
                line.setImageDrawable(SkinManager.getDrawable(R.drawable.line));
                final CustomAlertDialog alertDialog = new CustomAlertDialog(this, 2);
                registerSkinView(alertDialog);
                alertDialog.addContentView(contentView).setPositiveButton(R.string.update_confirm,new UpdateDownloadListener(this, alertDialog))
                        .setNegativeButton(R.string.not_prompt,new NotPromptListener(this, alertDialog));
                alertDialog.setCancelable(false);
                alertDialog.show();
            } else {
                count++;
                ReaderPreferences.setUpdateCounter(String.valueOf(count));
                ReaderPreferences.commit();
                
                // Skipping the prompt returns RESULT_NOT_PROMPT, the same code the not-prompt
                // button sets.
                setResult(RESULT_NOT_PROMPT);
                finish();
                return;
            }
        }
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch(id) {
        case DIALOG_DOWNLOAD:
            View view = LayoutInflater.from(this).inflate(R.layout.update, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_update);
            progressBar.setProgressDrawable(SkinManager.getDrawable(R.drawable.progress_horizontal));
            sizeText = (TextView) view.findViewById(R.id.download_size);
            sizeText.setTextColor(SkinManager.getColor(R.color.white));
            percentText = (TextView) view.findViewById(R.id.download_percent);
            percentText.setTextColor(SkinManager.getColor(R.color.white));
            TextView updateText = (TextView)view.findViewById(R.id.login_text_update);
            updateText.setTextColor(SkinManager.getColor(R.color.white));

            // The bar runs from 0 to 100, matching the percent computed in
            // DownloadProgressReceiver.
            progressBar.setMax(100);
            progressBar.setProgress(0);
            
            CustomAlertDialog downloadDialog = new CustomAlertDialog(UpgradeDialog.this, 1);
            registerSkinView(downloadDialog);
            // The progress dialog's only button goes to CancelProgressListener.
            downloadDialog.addTitleView(view).setPositiveButton(R.string.boutique_reserve_cancel,
                            new CancelProgressListener(this, downloadDialog));
            downloadDialog.setCancelable(false);
            
            dialog = downloadDialog;
            break;
        case DIALOG_CANCEL_CONFIRM:
            CustomAlertDialog cancelConfirmDialog = new CustomAlertDialog(UpgradeDialog.this, 2);
            registerSkinView(cancelConfirmDialog);
            // Confirm cancels the download through CancelDownloadListener; the other button goes
            // to KeepDownloadListener.
            cancelConfirmDialog.setMessage(R.string.cancel_update_dialog_msg)
                    .setPositiveButton(R.string.bookstore_reserve_confirm,
                            new CancelDownloadListener(this, cancelConfirmDialog)).setNegativeButton(
                            R.string.bookstore_reserve_cancel, new KeepDownloadListener(this, cancelConfirmDialog));
            cancelConfirmDialog.setCancelable(false);
            
            dialog = cancelConfirmDialog;
            break;
        case DIALOG_CONNECT_ERROR:
        case DIALOG_FILE_ERROR: 
            CustomAlertDialog errorConfirmDialog = new CustomAlertDialog(UpgradeDialog.this, 2);
            registerSkinView(errorConfirmDialog);
            // Both error ids share one dialog setup; only the message and the errorDialogId value
            // differ.
            if (id == DIALOG_CONNECT_ERROR) {
                errorConfirmDialog.setMessage(R.string.error_connect_update_dialog_msg);
                errorDialogId = DIALOG_CONNECT_ERROR;
            }
            else {
                errorConfirmDialog.setMessage(R.string.error_file_update_dialog_msg);
                errorDialogId = DIALOG_FILE_ERROR;
            }
            // Confirm retries through RetryDownloadListener; cancel goes to CancelErrorListener.
            errorConfirmDialog.setPositiveButton(R.string.bookstore_reserve_confirm,
                            new RetryDownloadListener(this, errorConfirmDialog)).setNegativeButton(
                            R.string.bookstore_reserve_cancel, new CancelErrorListener(this, errorConfirmDialog));
            errorConfirmDialog.setCancelable(false);
            
            dialog = errorConfirmDialog;
            break;
        default:
            break;
        }
        
        // Any other id returns null.
        return dialog;
    }
    
    @Override
    protected void onDestroy() {
        alive = 0;
        // Undoes the registerReceiver call at the top of onCreate.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
}
