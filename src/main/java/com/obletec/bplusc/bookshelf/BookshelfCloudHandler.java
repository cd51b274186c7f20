/*
 * Receives results for cloud bookshelf backup (what 102) and sync (what 103) and acts on them. A
 * message is first matched against the owner's current batchId, and results from older batches are
 * dropped. The return code arg1 then picks one of three paths: a close toast with a state reset, a
 * retry dialog, or an error toast with a failure call. Successful backups keep paging through the
 * owner's onlineList and downloadList, and each later page is sent from here. Successful syncs
 * hand the response to the owner, advance downloadOffset and request more records until the owner
 * reports none are left.
 */
package com.obletec.bplusc.bookshelf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.nativerequest.bakCloudBookShelf;
import com.obletec.bplusc.presenter.nativerequest.syncCloudBookShelf;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.melderio.client.dsxs.R;

import java.util.List;

/**
 * 本地书架云同步消息处理类
 *
 */
final class BookshelfCloudHandler extends Handler {

    BookshelfCloudHandler(CloudBookshelfSyncManager owner) {
        this.owner = owner;
    }

    /**
     * This field is package-visible because RetryCallback reaches the manager through it.
     */
    final CloudBookshelfSyncManager owner;

    @Override
    public void handleMessage(Message msg) {
        int retCode = msg.arg1;
        int resultType = msg.what;

        // 根据批次号判断是否当前批次消息，不是则丢弃
        long batchId = 0;
        // Only what values 102 and 103 carry a reqInfo with a batch id. For any other type batchId
        // stays 0, so the message passes the check only while owner.batchId is also 0.
        if (resultType == 102) {
            Bundle data = msg.getData();
            bakCloudBookShelf bak = (bakCloudBookShelf) data
                    .getSerializable("reqInfo");
            batchId = bak.getBatch_id();
        } else if (resultType == 103) {
            Bundle data = msg.getData();
            syncCloudBookShelf sync = (syncCloudBookShelf) data
                    .getSerializable("reqInfo");
            batchId = sync.getBatch_id();
        }
        if (batchId != owner.batchId) {
            return;
        }

        switch (retCode) {
        // Backup closed: the handler shows a toast, resets the backup state and skips the success
        // handling.
        case 3233:
            Toast.makeText(
                    owner.context,
                    owner.context.getResources().getString(
                            R.string.local_bookshelf_bak_close),
                    Toast.LENGTH_SHORT).show();
            if (owner.callback != null) {
                SyncProgressCallback callback = owner.callback;
            }
            owner.resetBackupState();
            return;
        // Sync closed: the same handling as 3233, but resetting the sync state.
        case 3234:
            Toast.makeText(
                    owner.context,
                    owner.context.getResources().getString(
                            R.string.local_bookshelf_sync_close),
                    Toast.LENGTH_SHORT).show();
            if (owner.callback != null) {
                SyncProgressCallback callback = owner.callback;
            }
            owner.resetSyncState();
            return;
        case 7071:
        {
            // The error dialog is shown only if none is already showing. Its RetryCallback gets
            // this handler so it can restart the owner's current task.
            if (!ErrorDialogHelper.isDialogShowing(owner.context)) {
                ErrorDialogHelper helper = new ErrorDialogHelper(owner.context);
                helper.showError("7071", new RetryCallback(this));
            }
            return;
        }
        // Code 0 is the only unconditional success and goes on to the second switch.
        case 0:
            
            break;
        // Code 2022 counts as success only when what is 24. Any other type falls into default and
        // is treated as an error.
        case 2022:
            if (resultType == 24) {
                break;
            }
        default:
            // 网络异常或其他异常
            if (resultType == 102) {
                Toast.makeText(
                        owner.context,
                        owner.context
                                .getResources()
                                .getString(R.string.network_error_hint),
                        Toast.LENGTH_SHORT).show();
                owner.onBackupFailed();
            } else if (resultType == 103) {
                Toast.makeText(
                        owner.context,
                        owner.context
                                .getResources()
                                .getString(R.string.network_error_hint),
                        Toast.LENGTH_SHORT).show();
                owner.onSyncFailed();
            }
            return;
        }

        // 云备份/同步成功
        switch (resultType) {
        case 102:
            List onlineList = null;
            // Mode 1 backs up onlineList page by page, then moves on to downloadList if there are
            // download items, and otherwise calls onBackupSuccess. Mode 2 backs up downloadList only.
            if (owner.mode == 1) {
                // In mode 1, pageIndex equal to pageCount means every online page has been sent.
                if (owner.pageIndex == owner.pageCount) {
                    if (!owner.hasDownloadItems()) {
                        owner.onBackupSuccess();
                        break;
                    } else {
                    	// The page index and count are reset before paging the downloadList, so
                    	// its first page starts from the beginning.
                    	owner.resetPageIndex();
                        owner.resetPageCount();
                        try {
                            onlineList = owner.getPageItems(owner.downloadList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            owner.onBackupFailed();
                            break;
                        }
                        boolean isLast = owner.isLastPage();
                        owner.startDownloadBackup(onlineList, isLast);
                        break;
                    }
                }
                try {
                    onlineList = owner.getPageItems(owner.onlineList);
                } catch (Exception e) {
                    e.printStackTrace();
                    owner.onBackupFailed();
                    break;
                }
                // A page is marked last only when it is the final online page and there are no
                // download items. With download items present, the backup continues with
                // downloadList on the next success.
                boolean isLast = owner.isLastPage() && !owner.hasDownloadItems();
                owner.startBackupUpload(onlineList, isLast);
                break;
            } else if (owner.mode == 2) {
                if (owner.pageIndex == owner.pageCount) {
                	owner.onBackupSuccess();
                    break;
                }
                try {
                    onlineList = owner.getPageItems(owner.downloadList);
                } catch (Exception e) {
                    e.printStackTrace();
                    owner.onBackupFailed();
                    break;
                }
                // 继续下载备份
                boolean isLast = owner.isLastPage();
                owner.startDownloadBackup(onlineList, isLast);
                break;
            }
            // Any mode other than 1 or 2 takes no further backup step.
            break;
        case 103:
        {
            // The sync response arrives as msg.obj.
            ResponseDocument result = (ResponseDocument) msg.obj;
            if (owner.syncType == SyncMode.ONLINE) {
                owner.handleOnlineSyncResponse(result);
            } else {
                owner.handleDownloadSyncResponse(result);
                // The offset grows in steps of 100 only while it is below totalRecords. With 250
                // records it goes 0, 100, 200, 300 and then stops.
                if (owner.downloadOffset < owner.totalRecords) {
                    owner.downloadOffset += 100;
                }
            }
            // 同步成功后刷新界面
            if (owner.callback != null) {
				owner.callback.refreshView();
			}
            // The view is refreshed after each response, and the owner then decides between
            // another download list request and finishing the sync.
            if (owner.hasMoreDownloadRecords()) {
            	owner.requestDownloadList();
            } else {
            	owner.onSyncFinished();
            }
            break;
        }
        default:
            break;
        }
    }
}
