/*
 * Handles the cancel button of the cloud backup dialog. It closes the dialog, shows a short
 * cancellation toast using the owner's context, and then clears the owner's backup state.
 */
package com.obletec.bplusc.bookshelf;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.melderio.client.dsxs.R;

/**
 * 云备份取消监听类
 */
final class BackupCancelListener implements View.OnClickListener {

    BackupCancelListener(CloudBookshelfSyncManager owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    private final CustomAlertDialog dialog;
    private final CloudBookshelfSyncManager owner;

    /**
     * 弹出框取消事件响应方法
     */
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        Toast.makeText(
                owner.context,
                owner.context.getResources().getString(
                        R.string.local_bookshelf_bak_cancel),
                Toast.LENGTH_SHORT).show();
        // resetBackupState runs after the toast, so the owner's context is read while the backup
        // state is still intact.
        owner.resetBackupState();
    }
}
