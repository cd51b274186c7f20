/*
 * Handles a short tap on a bookshelf grid cell and picks one of several outcomes. Position 0 opens
 * the member page, and in edit mode a tap toggles the cell's selection. Content types 2, 5 and 6
 * open a fascicle screen. Other entries either open in a reader or drive their download through
 * DownloadContentPresenter requests, based on the entry's DownloadState ordinal. Taps that neither
 * open anything nor return early end by queueing the entry in the shelf's tempList and refreshing
 * the view.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.fasciclemanagement.FascicleActivity;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

/**
 * 短按事件
 *
 */
final class BookItemClickListener implements
AdapterView.OnItemClickListener {

    BookItemClickListener(LocalBookShelf shelf) {
        this.shelf = shelf;
    }

    private final LocalBookShelf shelf;

    /** 
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int idx, long id) {
        // Position 0 is never read as a DownloadEntry, and a tap there only opens the member page.
        if (idx == 0) {
            shelf.openMemberPage();
        } else if (view.findViewById(R.id.book_layout).isShown()) {
            // Only cells whose book_layout is shown get this far, and taps on other cells do
            // nothing. The adapter item and shelf.items are both indexed by the same idx, so the
            // two lists must stay aligned.
            DownloadEntry entry = (DownloadEntry) shelf.getAdapter().getItem(
            idx);
            // In edit mode a selectable entry is toggled and never opened. The entry's selected
            // flag and the checkbox are flipped together, so a checked box becomes unchecked with
            // selected false, and the reverse.
            if (entry.selectable && shelf.editMode) {
                CheckBox checkBox = (CheckBox) view
                .findViewById(R.id.mCheckBox);
                if (checkBox.isChecked()) {
                    shelf.items.get(idx).selected = false;
                    checkBox.setChecked(false);
                } else {
                    shelf.items.get(idx).selected = true;
                    checkBox.setChecked(true);
                }
                Logger.error("LocalBookShelf",
                "short click");

                // The editor recounts the selection from the updated flags, and the adapter then
                // redraws the grid.
                shelf.editor.updateSelectionState();
                shelf.getAdapter().notifyDataSetChanged();
            } else if ((entry.contentType.equals("2") || entry.contentType.equals("5") || entry.contentType
                    .equals("6")) && entry.id != LocalBookShelf.noIndex) {
                // The whole entry is passed as the DownloadData extra. An entry whose id equals
                // LocalBookShelf.noIndex skips this branch even if its type is 2, 5 or 6, and goes
                // on to the reader and download paths.
                Intent intent = new Intent(shelf.context,
                        FascicleActivity.class);
                intent.putExtra("DownloadData", entry);
                shelf.context.startActivity(intent);
            } else {
                // A non-selectable entry skips every open and download step and goes straight to
                // the tempList step at the end.
                if (entry.selectable) {
                    // Every return in this branch skips the tempList update and refreshView at
                    // the end of the method.
                    if (BookTypeUtil.canOpenDirectly(entry.contentType)) {
                        // These types open in the local reader without any look at the download
                        // status.
                        shelf.readerLauncher.startLocalReader(entry);
                        return;
                    } else if (entry.id == LocalBookShelf.noIndex) {
                        // An entry with no index opens through startReader, and its status field
                        // is never read.
                        shelf.readerLauncher.startReader(entry);
                        return;
                    } else {
                        // status is an ordinal into DownloadState. A value outside its range
                        // throws ArrayIndexOutOfBoundsException.
                        DownloadState downloadState = DownloadState
                                .values()[entry.status];
                        if (entry.id != LocalBookShelf.noIndex
                                && downloadState == DownloadState.DOWNLOAD_FINISH) {
                            // A finished download goes to the launcher. If the launcher returns
                            // -1, the shelf falls back to showDownloadConfirm.
                            if (shelf.readerLauncher.startReader(entry) == -1) {
                                shelf.showDownloadConfirm(entry, idx);
                            }
                            return;
                        }
                        // 短按下载、暂停续传
                        ReaderPreferences.init(shelf.context);
                        // The result of getInstance is discarded. Only its call matters before the
                        // static isAuthenticated check.
                        LoginModel.getInstance(shelf.context);
                        // 登录状态
                        if (LoginModel.isAuthenticated()) {
                            DownloadContentController controller = DownloadContentController
                            .getInstance(shelf.context);
                            // If the controller is not ready, the tap is dropped entirely, with no
                            // tempList update and no refresh.
                            if (!controller.isReady()
                                    && entry.status != DownloadState.DOWNLOAD_FINISH
                                    .ordinal()) {
                                return;
                            }

                            // Every case that breaks, including FINISH and default, falls through
                            // to the tempList step. Only the returns inside the PAUSE and FAIL
                            // branch skip it.
                            switch (downloadState) {
                            case DOWNLOAD_STARTING:
                            case DOWNLOAD_WAIT:
                                // 暂停下载
                                com.obletec.bplusc.util.Logger
                                        .error("sunyu_2",
                                                "onclick event for pause download");
                                // Status and downloadSize are changed on the tapped entry before
                                // the pause request is sent, so the entry queued below already
                                // reads as paused with size 0.
                                entry.status = DownloadState.DOWNLOAD_PAUSE
                                        .ordinal();
                                entry.downloadSize = 0;
                                DownloadContentPresenter downLoadPausePresenter = new DownloadContentPresenter(
                                        shelf.context,
                                        null,
                                        DownloadAction.DOWNLOAD_PAUSE);
                                Bundle downLoadPauseReqest = new Bundle();
                                downLoadPauseReqest.putString("url",
                                        entry.sendUrl);
                                downLoadPauseReqest.putSerializable(
                                        "downloadData", entry);
                                downLoadPausePresenter
                                        .sendRequest(downLoadPauseReqest);
                                break;
                            // A paused or failed entry is restarted, but only when the network is
                            // connected.
                            case DOWNLOAD_PAUSE:
                            case DOWNLOAD_FAIL:

                                // 无网络时，toast提示
                                if (NetworkMonitor
                                        .getInstance(shelf.context)
                                        .isConnected() == false) {
                                    // Offline taps show a toast only in airplane mode. In either
                                    // case they call the controller's resume and return without
                                    // queueing the entry.
                                    NetworkMonitor.getInstance(shelf.context);
                                    if (NetworkMonitor
                                            .isAirplaneModeOn(shelf.context)) {
                                        Toast.makeText(
                                                shelf.context,
                                                shelf.context
                                                        .getResources()
                                                        .getString(
                                                                R.string.network_error_hint),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    DownloadContentController
                                            .getInstance(shelf.context).resume();
                                    return;
                                }
                                // Non-fascicle entries leave the listener here, either with a
                                // login toast or through shelf.startDownload. Only fascicle
                                // entries reach the request built below.
                                if (!(entry.isFascicle)) {
                                    LoginModel.peekInstance();
                                    // 未登录
                                    if (!LoginModel.isLoggedIn()) {
                                        Toast.makeText(
                                                shelf.context,
                                                shelf.context
                                                        .getResources()
                                                        .getString(
                                                                R.string.can_not_download),
                                                Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // 开启下载
                                    shelf.startDownload(entry, idx);
                                    return;
                                }
                                // 有网条件下短按下载

                                DownloadContentController
                                        .getInstance(shelf.context);
                                // getInstance is called first and its result discarded. The static
                                // clear then runs before the new task's status is set.
                                DownloadContentController.clear();
                                // 设置新Task下载状态
                                entry.status = DownloadState.DOWNLOAD_STARTING
                                        .ordinal();
                                // The entry is marked STARTING with size 0 before the request, so
                                // the notifyDataSetChanged below redraws it in its starting state.
                                entry.downloadSize = 0;
                                DownloadContentPresenter downloadContentPresenter = null;
                                Bundle request = new Bundle();
                                // For content type 1, the stored record found by contentId decides
                                // the action. If that record has at least one fascicle, it is
                                // reset and sent with DOWNLOAD_START_FASCICLE. Otherwise the
                                // tapped entry is sent with DOWNLOAD_START. For example, a stored
                                // record with 3 fascicles is sent in place of the tapped entry.
                                if ("1".equals(entry.contentType)) {
                                    // A fresh DownloadDao replaces shelf.downloadDao on every type
                                    // 1 restart.
                                    shelf.downloadDao = new DownloadDao(
                                            shelf.context);
                                    DownloadDao downloadDao = shelf.downloadDao;
                                    DownloadEntry bundleEntry = DownloadDao
                                            .queryDownloadByContentId(entry.contentId);
                                    if (bundleEntry != null
                                            && bundleEntry.fascicles.size() > 0) {
                                        bundleEntry.status = DownloadState.DOWNLOAD_STARTING
                                                .ordinal();
                                        bundleEntry.downloadSize = 0;
                                        downloadContentPresenter = new DownloadContentPresenter(
                                                shelf.context,
                                                null,
                                                DownloadAction.DOWNLOAD_START_FASCICLE);
                                        request.putSerializable(
                                                "downloadData", bundleEntry);
                                    } else {
                                        downloadContentPresenter = new DownloadContentPresenter(
                                                shelf.context, null,
                                                DownloadAction.DOWNLOAD_START);
                                        request.putSerializable(
                                                "downloadData", entry);
                                    }
                                } else {
                                    downloadContentPresenter = new DownloadContentPresenter(
                                            shelf.context, null,
                                            DownloadAction.DOWNLOAD_START);
                                    request.putSerializable("downloadData", entry);
                                }

                                // The url always comes from the tapped entry, even when the stored
                                // bundle record is the one serialized.
                                request.putString("url", entry.sendUrl);
                                downloadContentPresenter
                                        .sendRequest(request);
                                shelf.getAdapter().notifyDataSetChanged();
                                break;
                            case DOWNLOAD_FINISH:
                                break;
                            default:
                                break;
                            }
                        } else {
                            // 未登录
                            LoginHelper.getInstance(shelf.context)
                                    .login(shelf.context, null);
                        }
                    }
                }
                // This is reached when the entry is not selectable or a switch case breaks. The
                // entry is queued unless mergeTempListInto returns true, and refreshView runs either
                // way.
                if (!(shelf.mergeTempListInto(entry))) {
                    shelf.tempList.add(entry);
                }
                shelf.refreshView();
            }
        }
    }
}
