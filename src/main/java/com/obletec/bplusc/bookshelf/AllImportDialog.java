/*
 * Shows a progress dialog during bulk import, removal, deletion and cloud operations. onCreate
 * inflates a skinned layout with a spinner and a message view, sizes the window, and installs a
 * key listener that swallows the search key. showDialogType shows the dialog and then sets the
 * message and cancelability for a numeric type. Because messageView is only assigned in onCreate,
 * which the framework runs on the first show(), callers set the text through showDialogType rather
 * than before showing.
 */
package com.obletec.bplusc.bookshelf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * 批量导入/移除对话框
 */
public final class AllImportDialog extends AlertDialog {
    /**
     * Kept from the constructor; onCreate and showDialogType read resources, the inflater and
     * strings through it.
     */
    private Context context;
    
    /**
     * 构造方法
     * 
     * @param context 上下文
     */
    public AllImportDialog(Context context) {
        super(context);
        this.context = context;
    } 
    
    private TextView messageView;
    
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final float ratio = 1/4f;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;

        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout layout = (RelativeLayout)
                inflater.inflate(R.layout.local_file_all_import_dialog, null);
        ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.dialog_progressBar);
        progressBar.setIndeterminateDrawable(SkinManager.getDrawable(R.drawable.local_scan_progress));
        setContentView(layout);
        messageView = (TextView) layout.findViewById(R.id.dialog_message);
        messageView.setTextColor(SkinManager.getColor(R.color.white));
        
        int height = (int) context.getResources().getDimension(R.dimen.all_import_dialog_height);
        // The width is the screen width minus a quarter of it, so 1080 pixels gives 1080 - 270 =
        // 810; the height comes from a dimension resource.
        getWindow().setLayout(widthPixels - (int) (widthPixels * ratio), height);

        setOnKeyListener(new SearchKeyListener(this));
    }

    /**
     * 显示对话框，设置对话框类型显示
     * 
     * @param type 对话框类型
     */
    public final void showDialogType(int type) {
        // show() must come first: it triggers onCreate on the first call, and before that
        // messageView is still null.
        show();
        // Types 1 and 3 share the import text, and 2 and 4 share the removal text. Types 1 to 5
        // block cancelling while 6 and 7 allow it. Any other value leaves the dialog shown with
        // its previous text and cancel setting.
        switch (type) {
        case 1:
            messageView.setText(context.getString(R.string.dialog_import_all_text));
            setCancelable(false);
            break;
        case 2:
            messageView.setText(context.getString(R.string.dialog_remove_all_text));
            setCancelable(false);
            break;
        case 3:
            messageView.setText(context.getString(R.string.dialog_import_all_text));
            setCancelable(false);
            break;
        case 4:
            messageView.setText(context.getString(R.string.dialog_remove_all_text));
            setCancelable(false);
            break;
        case 5:
            messageView.setText(context.getString(R.string.dialog_delete_text));
            setCancelable(false);
            break;
        case 6:
            messageView.setText(context.getString(R.string.bookshelf_cloud_baking));
            setCancelable(true);
            break;
        case 7:
            messageView.setText(context.getString(R.string.bookshelf_cloud_synchronizing));
            setCancelable(true);
            break;
        default:
            break;
        }
    }
}
