package com.obletec.bplusc.bookshelf;

import android.view.View;

import com.obletec.bplusc.reader.ui.CustomAlertDialog;

/**
 *云备份确认监听类
 *关闭相应的弹出框,启动云备份任务
 */
final class BackupConfirmListener implements
        View.OnClickListener {

    BackupConfirmListener(CloudBookshelfSyncManager owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    private final CustomAlertDialog dialog;
    private final CloudBookshelfSyncManager owner;

    /**
     * 弹出框确认事件响应方法
     */
    @Override
    public final void onClick(View view) {
    	// Order: trimToBoundary first, then the dialog is dismissed, then the backup starts.
    	owner.trimToBoundary();
        dialog.dismiss();
        owner.startBackupByType();
    }
}
