/*
 * Handles the progress dialog being cancelled. It cancels the backup or sync that the owner's
 * state shows as running, and then dismisses the owner's progress dialog.
 */
package com.obletec.bplusc.bookshelf;

import android.content.DialogInterface;

/**
 * 备份或同步弹出框取消回调
 *
 */
final class CloudDialogCancelListener implements
        DialogInterface.OnCancelListener {

    CloudDialogCancelListener(CloudBookshelfSyncManager owner) {
        this.owner = owner;
    }

    private final CloudBookshelfSyncManager owner;

    /**
     * 弹出框取消事件响应方法
     * @param dialog DialogInterface
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        // State 102 cancels a backup and 103 cancels a sync. Any other state cancels nothing.
        switch (owner.getState()) {
        case 102:
            owner.cancelBackup();
            break;
        case 103:
            owner.cancelSync();
            break;
        default:
            break;
        }
        // The progress dialog is dismissed in every state, including when nothing was cancelled.
        owner.progressDialog.dismiss();
    }
}
