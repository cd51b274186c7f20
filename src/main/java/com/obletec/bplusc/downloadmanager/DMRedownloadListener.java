/*
 * Confirms a redownload from a dialog. The dialog is dismissed first, and a user who is not logged
 * in only gets the can_not_download toast. Otherwise the entry's stored record is updated, rows
 * that share its content id are deleted, and the completed adapter is updated and redrawn.
 * DownloadUtils.startDownload then begins the download again, with null as the third argument and
 * 1.
 */
package com.obletec.bplusc.downloadmanager;

import android.view.View;
import android.widget.Toast;

import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.melderio.client.dsxs.R;

/**
 * 重新下载的点击事件监听器
 */
final class DMRedownloadListener implements View.OnClickListener {
    /**
     * 外部类对象
     */
    final DMView owner;

    /**
     * 弹出的对话框
     */
    private final CustomAlertDialog dialog;

    /**
     * 下载内容的实体类对象
     */
    private final DownloadEntry downloadInfo;

    /**
     * 构造器
     * @param view 外部类对象
     * @param dialog 弹出的对话框
     * @param downloadInfo 下载内容的实体类对象
     */
    DMRedownloadListener(final DMView view,
            final CustomAlertDialog dialog,
            final DownloadEntry downloadInfo) {
        this.owner = view;
        this.dialog = dialog;
        this.downloadInfo = downloadInfo;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();

        LoginModel.peekInstance();
        if (!LoginModel.isLoggedIn()) {
            Toast.makeText(this.owner.activity, this.owner
                    .activity.getResources().getString(R.string.can_not_download),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        this.owner.downloadDao.updateDownload(this.downloadInfo);

        // The selection has one placeholder bound to contentId, so every row whose content_id
        // equals it is deleted, not just one.
        this.owner.downloadDao.deleteDownloads("content_id = ? ",
                new String[] { this.downloadInfo.contentId });

        this.owner.completedAdapter.updateItem(this.downloadInfo);
        this.owner.completedAdapter.refresh();

        DownloadUtils.getInstance();
        // 重新开始下载
        DownloadUtils.startDownload(this.owner.activity,
                this.downloadInfo, null, 1);
    }
}
