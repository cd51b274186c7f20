/*
 * Runs two bookshelf jobs against a cloud service, both sharing one progress dialog: a sync that
 * pulls online bookmarks and downloaded-book records into the local databases, and a backup that
 * uploads local bookmarks and downloads in pages of 40. Each job checks the network, sets state
 * (103 for sync, 102 for backup) and sends a request through a presenter built with the shared
 * handler. Later steps, such as parsing a response, requesting the download list or sending the
 * next page, are not called from the public entry points here, so code outside them drives each
 * step. Sync responses become BookmarkContent records, which are matched against local indexes
 * read when the sync starts and are written only when new or newer by timestamp. Backup caps the
 * lists at 100 online and 900 download items, asking the user first when a cap is exceeded.
 * getPageItems sizes pageCount only while it is -1, so resetPageIndex and resetPageCount are
 * needed before paging the second list.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.BookmarkContent;
import com.obletec.bplusc.database.model.BookmarkItem;
import com.obletec.bplusc.database.model.BookmarkList;
import com.obletec.bplusc.database.model.CloudBackupItem;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.database.model.FascicleItem;
import com.obletec.bplusc.downloadmanager.DownloadUtils;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.presenter.BakCloudBookShelfPresenter;
import com.obletec.bplusc.presenter.SyncCloudBookShelfPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

public final class CloudBookshelfSyncManager {
    Context context;
    SyncProgressCallback callback;
    /**
     * pageCount stays -1 until getPageItems first sizes the list being uploaded. pageIndex counts
     * the pages already sent and is raised just before each upload request goes out.
     */
    int pageCount;
    int pageIndex;
    /**
     * These limits match the literal numbers 40, 100 and 900 that the methods below use directly,
     * so changing a limit means editing those literals as well.
     */
    private final int pageSize = 40;
    private final int maxOnlineCount = 100;
    private final int maxCloudCount = 100;
    private final int maxDownloadCount = 900;
    /**
     * -1 means no record count is known yet. hasMoreDownloadRecords treats -1 as more to fetch,
     * and handleOnlineSyncResponse sets it back to -1 on every path.
     */
    int totalRecords;
    /**
     * Records which list was over its cap when startBackup ran: 1 online, 2 download, 3 both, and
     * -1 when not set. trimToBoundary reads it to decide what to cut.
     */
    int splitMode;
    private final int modeOnline = 1;
    private final int modeDownload = 2;
    private final int modeAll = 3;
    /**
     * 1 while online pages are being uploaded and 2 for download pages. startBackupByType sets it,
     * and so do the two upload starters before they send.
     */
    int mode;
    private final int typeOnline = 1;
    private final int typeDownload = 2;
    /**
     * Which of the two sync requests was sent last: ONLINE from startSync, or DOWNLOAD from
     * requestDownloadList.
     */
    SyncMode syncType;
    private Handler handler;
    private SyncCloudBookShelfPresenter syncTask;
    private BakCloudBookShelfPresenter backupTask;
    private DialogInterface.OnCancelListener cancelListener;
    AllImportDialog progressDialog;
    DownloadDao database;
    /**
     * Backup payloads built as CloudBackupItem lists: onlineList from bookshelf bookmarks and
     * downloadList from the download table. Both are emptied in resetBackupState.
     */
    List downloadList;
    List onlineList;
    /**
     * One value for a whole backup run, so every page of that run carries the same uploadTime.
     */
    private String uploadTimeStamp;
    /**
     * 0 when idle, 102 during a backup and 103 during a sync. getState exposes it to callers.
     */
    int state;
    /**
     * Set to the current millisecond time when a run starts and sent with every request. The
     * cancel and failure paths set it to 0.
     */
    long batchId;
    /**
     * Zero-based offset into the cloud download list. The request asks for start offset+1, so an
     * offset of 0 requests from record 1.
     */
    int downloadOffset;
    /**
     * Snapshots loaded when a sync starts: fascicle indexes, bookmark content indexes and download
     * indexes (held in cloudItems). Response handling matches incoming records against them.
     */
    List fascicleItems;
    List downloadedItems;
    List cloudItems;
    /**
     * Renders millisecond timestamps into this pattern and parses them back in isLaterThan, so
     * timestamps are compared only to the second.
     */
    DateFormat dateFormat;
    /**
     * Element and key names of the cloud protocol. The parsing and request code below spells the
     * same strings inline, so renaming one means changing both places.
     */
    private final String keyContentId = "contentID";
    private final String keyContentName = "contentName";
    private final String keyContentType = "contentType";
    private final String keyChargeMode = "chargeMode";
    private final String keyBigLogo = "bigLogo";
    private final String keySmallLogo = "smallLogo";
    private final String keyAuthorName = "authorName";
    private final String keyIsSerial = "isSerial";
    private final String keyLatestChapter = "LastestChapter";
    private final String keyChapterId = "chapterID";
    private final String keyChapterName = "chapterName";
    private final String keySpeaker = "speaker";
    private final String keySpeakerId = "speakerID";
    private final String keyDescription = "description";
    private final String keyIsUpdate = "isUpdate";
    private final String keyBookmarkList = "BookmarkList";
    private final String keyBookmark = "Bookmark";
    private final String keyBookmarkId = "bookmarkID";
    private final String keyPosition = "position";
    private final String keyReadSchedule = "readSchedule";
    private final String keyBookmarkType = "bookmarkType";
    private final String keyIsFascicle = "isFascicle";
    private final String keyFascicleId = "fascicleID";
    private final String keyOnlineOrDownload = "onlineOrdownload";
    private final String keyTimeStamp = "timeStamp";
    private final String keyTotalRecordCount = "totalRecordCount";
    private final String keyUploadTime = "uploadTime";
    private final String keyIsFinish = "isfinish";
    private final String keyFolderId = "folderId";
    private final String keyFolderName = "folderName";
    private final String keyFolderLastTime = "folderLastTime";
    private final String keySyncCloudList = "syncCloudList";
    private final String keyBatchId = "batch_id";

    /**
     * The -1 values act as sentinels for "not yet known". The dialog is built once and reused by
     * both jobs. Touching outside it does not cancel it, but any other cancel still reaches
     * cancelListener.
     */
    public CloudBookshelfSyncManager(Context context) {
        this.totalRecords = -1;
        this.pageCount = -1;
        this.splitMode = -1;
        this.handler = new BookshelfCloudHandler(this);
        this.cancelListener = new CloudDialogCancelListener(this);
        this.context = context;
        this.dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        this.progressDialog = new AllImportDialog(this.context);
        this.progressDialog.setOnCancelListener(this.cancelListener);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.downloadList = new ArrayList();
        this.onlineList = new ArrayList();
        this.database = new DownloadDao(this.context);
    }

    public final void setCallback(SyncProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * The online list is fetched first. The download list is fetched later by a separate
     * requestDownloadList call.
     */
    public final void startSync() {
        if (NetworkMonitor.getInstance(this.context).isConnected()) {
            // Clears the snapshots and offset left by an earlier sync before fresh ones are
            // loaded.
            resetSyncState();
            this.progressDialog.showDialogType(7);
            this.state = 103;
            this.syncTask = new SyncCloudBookShelfPresenter(this.context, this.handler);
            // The snapshots are taken before the request is sent because the response handlers
            // compare incoming records against them.
            this.cloudItems = this.database.queryDownloadIndexes();
            this.downloadedItems = BookmarkDatabase.getInstance(this.context).getContentIndex();
            this.fascicleItems = DownloadDao.queryFascicleIndexes();
            this.batchId = System.currentTimeMillis();
            this.syncType = SyncMode.ONLINE;
            startRequest(SyncMode.ONLINE);
            return;
        }
        // Without a connection nothing is sent. The failure path dismisses the dialog and clears
        // batchId.
        Toast.makeText(this.context, this.context.getResources().getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
        onSyncFailed();
    }

    /**
     * Only clears batchId and shows a toast. The dialog, state and snapshots are left as they are
     * here.
     */
    public final void cancelSync() {
        if (this.callback != null) {
            this.callback.onSyncStart();
        }
        this.batchId = 0;
        Toast.makeText(this.context, this.context.getResources().getString(R.string.local_bookshelf_sync_cancel), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds both upload lists, then either starts paging at once or first asks the user to accept
     * trimming to the caps.
     */
    public final void startBackup() {
        if (NetworkMonitor.getInstance(this.context).isConnected()) {
            this.state = 102;
            this.backupTask = new BakCloudBookShelfPresenter(this.context, this.handler);
            // onlineList is cleared and refilled in place, one item for each bookshelf bookmark in
            // ascending order.
            List<CloudBackupItem> list = this.onlineList;
            list.clear();
            BookmarkList bookshelfBookmarksAsc = BookmarkDatabase.getInstance(this.context).getBookshelfBookmarksAsc();
            // A bookmark updateOrder in the yyyy/MM/dd HH:mm:ss pattern is sent as its epoch
            // milliseconds. An unparseable value is sent as the raw string, and a null or empty
            // one leaves timeStamp unset.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            for (int i = 0; i < bookshelfBookmarksAsc.size(); i++) {
                BookmarkItem bookmarkItem = bookshelfBookmarksAsc.get(i);
                CloudBackupItem item = new CloudBackupItem();
                item.contentId = bookmarkItem.contentId;
                item.chapterId = bookmarkItem.mark.chapterId;
                item.position = bookmarkItem.mark.position;
                item.readSchedule = bookmarkItem.readProgress;
                // Online items always use type 0 and isFascicle 0. Download items get type 1 in
                // collectDownloadItems.
                item.isFascicle = 0;
                item.type = 0;
                String updateOrder = bookmarkItem.mark.updateOrder;
                if (!(updateOrder == null || updateOrder.equals(""))) {
                    try {
                        item.timeStamp = String.valueOf(simpleDateFormat.parse(updateOrder).getTime());
                    } catch (ParseException e) {
                        item.timeStamp = updateOrder;
                        e.printStackTrace();
                    }
                }
                list.add(item);
            }
            // Appends to downloadList without clearing it first, so it relies on resetBackupState
            // having emptied it after the previous run.
            collectDownloadItems(this.downloadList);
            this.uploadTimeStamp = String.valueOf(System.currentTimeMillis());
            // Exactly 100 online or 900 download items still pass. For example, 120 online and 50
            // download items give splitMode 1 and the online warning, while 120 and 950 give
            // splitMode 3.
            if (this.onlineList.size() > 100) {
                if (this.downloadList.size() > 900) {
                    this.splitMode = 3;
                    showBoundaryDialog(this.context.getResources().getString(R.string.local_bookshelf_bak_out_boundary_all));
                    return;
                }
                this.splitMode = 1;
                showBoundaryDialog(this.context.getResources().getString(R.string.local_bookshelf_bak_out_boundary_online));
                return;
            } else if (this.downloadList.size() > 900) {
                this.splitMode = 2;
                showBoundaryDialog(this.context.getResources().getString(R.string.local_bookshelf_bak_out_boundary_download));
                return;
            } else {
                startBackupByType();
                return;
            }
        }
        Toast.makeText(this.context, this.context.getResources().getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
        onBackupFailed();
    }

    // Collects the downloaded books that can be backed up, skipping preview files and type 7 content.
    private void collectDownloadItems(List list) {
        List entries = this.database.queryAllDownloads();
        for (int i = 0; i < entries.size(); i++) {
            DownloadEntry entry = (DownloadEntry) entries.get(i);
            // Entries whose contentType ContentTypeUtil excludes are skipped before their path is
            // looked at.
            if (!ContentTypeUtil.isExcluded(entry.contentType)) {
                boolean isPreview = false;
                // The file name after the last slash marks a preview. For "/books/pre_1.txt" the
                // name "pre_1.txt" starts with "pre", so it is skipped. A path with no slash is
                // never taken as a preview.
                if (entry.path != null) {
                    String filePath = entry.path;
                    int lastIndexOf = filePath.lastIndexOf("/");
                    if (lastIndexOf != -1) {
                        lastIndexOf++;
                        isPreview = filePath.substring(lastIndexOf).startsWith("pre");
                    }
                }
                // Type "7" entries are dropped here as well. An entry with a null contentType is
                // kept.
                if (!isPreview && (entry.contentType == null || !entry.contentType.equals(String.valueOf(7)))) {
                    CloudBackupItem item = new CloudBackupItem();
                    item.contentId = entry.contentId;
                    item.chapterId = entry.chapterId;
                    // A page of -1 leaves position at its default instead of sending -1.
                    if (entry.page != -1) {
                        item.position = entry.page;
                    }
                    item.readSchedule = entry.readProgress;
                    item.type = 1;
                    // An updateOrder of 0 means the book was never read, so no timestamp is sent.
                    if (entry.updateOrder != 0L) {
                        item.timeStamp = String.valueOf(entry.updateOrder);
                    }
                    // Fascicle ids are joined with commas and the trailing comma is cut. For ids
                    // 11 and 12 the builder holds "11,12," and fascicleIds becomes "11,12".
                    if (entry.fascicles != null && entry.fascicles.size() > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (int j = 0; j < entry.fascicles.size(); j++) {
                            builder.append(entry.fascicles.get(j).fascicleId);
                            builder.append(",");
                        }
                        if (builder.length() == 0) {
                            return;
                        }
                        item.isFascicle = 1;
                        item.fascicleIds = builder.toString().substring(0, builder.length() - 1);
                    } else {
                        item.isFascicle = 0;
                    }
                    list.add(item);
                }
            }
        }
    }

    /**
     * Dismisses the dialog, resets all backup paging and lists, then shows the failure toast.
     */
    final void onBackupFailed() {
        if (this.callback != null) {
            SyncProgressCallback callback = this.callback;
        }
        this.progressDialog.dismiss();
        resetBackupState();
        Toast.makeText(this.context, this.context.getResources().getString(R.string.local_bookshelf_bak_fail), Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears batchId and dismisses the dialog. The snapshots are not reset here; startSync clears
     * them at the next run.
     */
    final void onSyncFailed() {
        if (this.callback != null) {
            SyncProgressCallback callback = this.callback;
        }
        this.batchId = 0;
        this.progressDialog.dismiss();
        Toast.makeText(this.context, this.context.getResources().getString(R.string.local_bookshelf_sync_fail), Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the snapshot lists in place and returns the download offset to 0, so the next sync
     * starts from record 1.
     */
    final void resetSyncState() {
        this.state = 0;
        if (this.fascicleItems != null) {
            this.fascicleItems.clear();
        }
        if (this.downloadedItems != null) {
            this.downloadedItems.clear();
        }
        if (this.cloudItems != null) {
            this.cloudItems.clear();
        }
        this.downloadOffset = 0;
        this.syncTask = null;
    }

    /**
     * Returns pageCount to -1 and pageIndex to 0, so the next getPageItems call sizes its list
     * afresh.
     */
    final void resetBackupState() {
        this.state = 0;
        this.batchId = 0;
        this.pageCount = -1;
        this.pageIndex = 0;
        this.onlineList.clear();
        this.downloadList.clear();
        this.backupTask = null;
    }

    /**
     * Dismisses the dialog, reports success and then resets all backup state for the next run.
     */
    void onBackupSuccess() {
        if (this.callback != null) {
            SyncProgressCallback callback = this.callback;
        }
        this.progressDialog.dismiss();
        Toast.makeText(this.context, this.context.getResources().getString(R.string.local_bookshelf_bak_success), Toast.LENGTH_SHORT).show();
        resetBackupState();
    }

    /**
     * Tells the callback that sync finished, clears batchId and closes the dialog.
     */
    void onSyncFinished() {
        if (this.callback != null) {
            this.callback.onSyncFinish();
        }
        this.batchId = 0;
        this.progressDialog.dismiss();
        Toast.makeText(this.context, this.context.getResources().getString(R.string.local_bookshelf_sync_success), Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears batchId and the backup lists and paging. The dialog is not dismissed here.
     */
    public final void cancelBackup() {
        if (this.callback != null) {
            SyncProgressCallback callback = this.callback;
        }
        this.batchId = 0;
        Toast.makeText(this.context, this.context.getResources().getString(R.string.local_bookshelf_bak_cancel), Toast.LENGTH_SHORT).show();
        resetBackupState();
    }

    public final int getState() {
        return this.state;
    }

    // Cuts the backup lists down to the server limits after the user confirmed the boundary dialog.
    void trimToBoundary() {
        // Each case runs only when that list is over its cap, as startBackup checks. Otherwise
        // subList would throw. With 130 online items, case 1 keeps the first 100 as a view backed
        // by the original list.
        switch (this.splitMode) {
            case 1:
                this.onlineList = this.onlineList.subList(0, 100);
                break;
            case 2:
                this.downloadList = this.downloadList.subList(0, 900);
                break;
            case 3:
                this.downloadList = this.downloadList.subList(0, 900);
                this.onlineList = this.onlineList.subList(0, 100);
                break;
            default:
                break;
        }
    }

    void resetPageIndex() {
        this.pageIndex = 0;
    }

    void resetPageCount() {
        this.pageCount = -1;
    }

    /**
     * Example: with totalRecords 250, offsets 0, 100 and 200 give true and 250 gives false. An
     * unknown count of -1 always gives true.
     */
    boolean hasMoreDownloadRecords() {
        return this.downloadOffset < this.totalRecords || this.totalRecords == -1;
    }

    /**
     * Records the download mode before sending, so syncType names the request now in flight.
     */
    void requestDownloadList() {
        this.syncType = SyncMode.DOWNLOAD;
        startRequest(SyncMode.DOWNLOAD);
    }

    /**
     * Matches on numeric contentId, so a non-numeric id throws NumberFormatException. Online
     * content (onlineOrDownload 0) matches on id alone. Other content must also have an equal,
     * non-null fascicleId.
     */
    private static BookmarkContent findMatchingItem(BookmarkContent content, List<BookmarkContent> source) {
        int contentId = Integer.valueOf(content.contentId).intValue();
        for (int i = 0; i < source.size(); i++) {
            BookmarkContent bookmarkContent = source.get(i);
            if (contentId == Integer.valueOf(bookmarkContent.contentId).intValue()) {
                if (content.onlineOrDownload == 0 ? true : content.fascicleId != null ? content.fascicleId.equals(bookmarkContent.fascicleId) : false) {
                    return bookmarkContent;
                }
            }
        }
        return null;
    }

    /**
     * pageIndex is raised before the request, so after the first online page is sent, the next
     * getPageItems call returns items 40 to 79.
     */
    void startBackupUpload(List<CloudBackupItem> onlineItems, boolean isLastPage) {
        this.pageIndex++;
        this.mode = 1;
        // The page is copied into a new ArrayList, so the request carries a standalone list
        // instead of a view tied to onlineList.
        startBackupTask(new ArrayList<>(onlineItems), this.uploadTimeStamp, true, isLastPage);
    }

    final void startDownloadBackup(List<CloudBackupItem> downloadItems, boolean isLastPage) {
        this.pageIndex++;
        this.mode = 2;
        startBackupTask(new ArrayList<>(downloadItems), this.uploadTimeStamp, false, isLastPage);
    }

    /**
     * Packs one page into the map serialized under bakCloudBookShelfData: "0" for online or "1"
     * for download, the shared uploadTime, isfinish as a boolean, and the items. batchId travels
     * beside the map in the Bundle.
     */
    private void startBackupTask(List items, String uploadTime, boolean isOnline, boolean isFinish) {
        HashMap map = new HashMap();
        if (isOnline) {
            map.put("onlineOrdownload", "0");
        } else {
            map.put("onlineOrdownload", "1");
        }
        map.put("uploadTime", uploadTime);
        if (isFinish) {
            map.put("isfinish", true);
        } else {
            map.put("isfinish", false);
        }
        map.put("bak_cloud_list", items);
        this.backupTask = new BakCloudBookShelfPresenter(this.context, this.handler);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bakCloudBookShelfData", map);
        bundle.putLong("batch_id", this.batchId);
        this.backupTask.sendRequest(bundle);
    }

    /**
     * Starts a new batchId for the run and uploads online items first when there are any, falling
     * back to the download list. When both lists are empty it only shows a toast and closes the
     * dialog.
     */
    final void startBackupByType() {
        this.progressDialog.showDialogType(6);
        this.batchId = System.currentTimeMillis();
        if (this.onlineList.size() == 0) {
            if (this.downloadList.size() == 0) {
                Toast.makeText(this.context, this.context.getResources().getString(R.string.local_bookshelf_bak_none), Toast.LENGTH_SHORT).show();
                this.progressDialog.dismiss();
                return;
            }
            this.mode = 2;
        } else {
            this.mode = 1;
        }
        switch (this.mode) {
            case 1:
                List<CloudBackupItem> pageItems;
                try {
                    pageItems = getPageItems(this.onlineList);
                } catch (Exception e) {
                    e.printStackTrace();
                    onBackupFailed();
                    return;
                }
                // The online page is sent with isfinish false while more online pages or download
                // items follow it. It is sent with isfinish true only when nothing is left to upload.
                if (!isLastPage() || hasDownloadItems()) {
                    startBackupUpload(pageItems, false);
                    return;
                } else {
                    startBackupUpload(pageItems, true);
                    return;
                }
            case 2:
                List<CloudBackupItem> pageItems2;
                try {
                    pageItems2 = getPageItems(this.downloadList);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    onBackupFailed();
                    return;
                }
                // Download pages come last, so the final download page is the one sent with
                // isfinish true.
                if (isLastPage()) {
                    startDownloadBackup(pageItems2, true);
                    return;
                } else {
                    startDownloadBackup(pageItems2, false);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Used to keep the last online page from claiming the upload is finished while download items
     * still wait.
     */
    final boolean hasDownloadItems() {
        return this.downloadList.size() != 0;
    }

    /**
     * Checked before pageIndex is raised. With pageCount 3, pageIndex 2 gives 3 == 3, so that
     * third page is the last one.
     */
    final boolean isLastPage() {
        return (this.pageIndex + 1) == this.pageCount;
    }

    /**
     * Builds the cap warning from the shared dialog layout. The choice to trim or to abandon the
     * backup is left to the listener classes.
     */
    private void showBoundaryDialog(String title) {
        View dialogView = LayoutInflater.from(this.context).inflate(R.layout.bookstore_dialog, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.DialogText);
        textView.setTextColor(SkinManager.getColor(R.color.white));
        LinearLayout lineLayout = (LinearLayout) dialogView.findViewById(R.id.line_layout);
        LinearLayout checkboxLayout = (LinearLayout) dialogView.findViewById(R.id.DialogLinearLayout_checkbox);
        // The usable text width is the dialog width minus padding on both sides.
        float maxWidth = this.context.getResources().getDimension(R.dimen.cm_reader_dialog_width) - (this.context.getResources().getDimension(R.dimen.Common_Padding2) * 2.0f);
        Paint paint = textView.getPaint();
        if (maxWidth < paint.measureText(title)) {
            // breakText returns how many characters fit in maxWidth, so the substring at that
            // index is the first character of the next line.
            int breakIndex = paint.breakText(title, true, maxWidth, new float[title.length()]);
            String breakChar = title.substring(breakIndex, breakIndex + 1);
            // A line that would start with punctuation gets stretched text instead
            if (Pattern.matches("，", breakChar) || Pattern.matches("。", breakChar) || Pattern.matches("、", breakChar)
                    || Pattern.matches("！", breakChar)) {
                textView.setTextScaleX(1.2f);
            }
        }
        textView.setText(title);
        // Hides the line and checkbox rows of the shared dialog layout.
        lineLayout.setVisibility(View.GONE);
        checkboxLayout.setVisibility(View.GONE);
        // Confirm and cancel handling live in BackupConfirmListener and BackupCancelListener,
        // which receive this manager and the dialog.
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this.context, 2);
        customAlertDialog.addTitleView(dialogView).setPositiveButton(R.string.button_confirm, new BackupConfirmListener(this, customAlertDialog)).setNegativeButton(R.string.button_cancel, new BackupCancelListener(this, customAlertDialog));
        customAlertDialog.show();
    }

    /**
     * The online request sends start and count as -1. A download request asks for 100 records from
     * downloadOffset+1; with offset 100 it asks for records 101 to 200.
     */
    private void startRequest(SyncMode type) {
        Bundle bundle = new Bundle();
        if (type == SyncMode.ONLINE) {
            bundle.putInt("start", -1);
            bundle.putInt("count", -1);
            bundle.putString("onlineOrdownload", "0");
        } else {
            bundle.putInt("start", this.downloadOffset + 1);
            bundle.putInt("count", 100);
            bundle.putString("onlineOrdownload", "1");
        }
        bundle.putLong("batch_id", this.batchId);
        this.syncTask = new SyncCloudBookShelfPresenter(this.context, this.handler);
        this.syncTask.sendRequest(bundle);
    }

    /**
     * The page count is rounded up and the last page is clipped. For 95 items, pageCount is 2 plus
     * 1 for the remainder of 15, so 3 pages; pageIndex 2 gives items 80 to 94. The result is a
     * view of execItems.
     */
    List<CloudBackupItem> getPageItems(List<CloudBackupItem> execItems) {
        if (this.pageCount == -1) {
            int size = execItems.size();
            this.pageCount = size / 40;
            if (size % 40 > 0) {
                this.pageCount++;
            }
        }
        int start = this.pageIndex * 40;
        int end = start + 40;
        if (end > execItems.size()) {
            end = execItems.size();
        }
        return execItems.subList(start, end);
    }

    /**
     * Returns true only when time is strictly later. Two values in the same second give false, so
     * on a tie the local copy is kept.
     */
    private boolean isLaterThan(String time, String otherTime) {
        Date date = null;
        Date otherDate = null;
        try {
            // otherTime is parsed after time, so if either parse fails, otherDate remains null and the result
            // is false.
            date = this.dateFormat.parse(time);
            otherDate = this.dateFormat.parse(otherTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time != null && otherDate != null ? date.after(otherDate) : false;
    }

    // Stores the online bookshelf entries from the cloud that are newer than the local ones.
    void handleOnlineSyncResponse(ResponseDocument xmlDocument) {
        HashMap map = parseSyncResponse(xmlDocument);
        // A null map means the response had no SyncCloudBookShelfRsp node.
        if (map == null) {
            this.totalRecords = -1;
            return;
        }
        // totalRecordCount must be numeric; any other text makes parseInt throw.
        this.totalRecords = Integer.parseInt(map.get("totalRecordCount").toString());
        ArrayList list = (ArrayList) map.get("syncCloudList");
        if (this.totalRecords != 0 && list != null && list.size() != 0) {
            BookmarkDatabase bookmarkDatabase = BookmarkDatabase.getInstance(this.context);
            for (int i = 0; i < list.size(); i++) {
                BookmarkContent content = (BookmarkContent) list.get(i);
                // The cloud timestamp arrives as milliseconds and is rendered in the dateFormat
                // pattern, so isLaterThan can parse it and compare it with the local value.
                content.timeStamp = this.dateFormat.format(Long.valueOf(Long.parseLong(content.timeStamp)));
                // Matching is tried against downloadedItems first, by contentId alone. Only when
                // that fails is a cloud item looked for. Fascicle matching is used when the
                // content already has a fascicle in fascicleItems.
                List items = this.downloadedItems;
                int contentId = Integer.valueOf(content.contentId).intValue();
                BookmarkContent existing = null;
                for (int j = 0; j < items.size(); j++) {
                    BookmarkContent candidate = (BookmarkContent) items.get(j);
                    if (contentId == Integer.valueOf(candidate.contentId).intValue()) {
                        existing = candidate;
                        break;
                    }
                }
                if (existing == null) {
                    if (findMatchingItem(content, this.fascicleItems) == null) {
                        existing = findMatchingItemInList(content, this.cloudItems, false);
                    } else {
                        existing = findMatchingItemInList(content, this.cloudItems, true);
                    }
                }
                // A local match that is not older is kept unchanged. An older one is deleted by
                // contentId and replaced. Content with no local match is inserted directly.
                if (existing != null) {
                    if (!isLaterThan(content.timeStamp, existing.timeStamp)) {
                        continue;
                    }
                    bookmarkDatabase.deleteBookmark(content.contentId);
                }
                bookmarkDatabase.insertBookmark(content);
            }
            // The count is always put back to -1 after an online response, whether or not any
            // records came.
            this.totalRecords = -1;
            return;
        }
        this.totalRecords = -1;
    }

    // Stores the downloaded books from the cloud, one fascicle record per fascicle id.
    void handleDownloadSyncResponse(ResponseDocument xmlDocument) {
        HashMap map = parseSyncResponse(xmlDocument);
        if (map == null) {
            // A count of 0 makes hasMoreDownloadRecords false as long as downloadOffset is 0 or
            // more.
            this.totalRecords = 0;
            return;
        }
        this.totalRecords = Integer.parseInt(map.get("totalRecordCount").toString());
        ArrayList list = (ArrayList) map.get("syncCloudList");
        if (this.totalRecords == 0 || list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            BookmarkContent content = (BookmarkContent) list.get(i);
            if (content.isFascicle == 1) {
                // A comma list such as "11,12" yields two per-fascicle copies of the content, each
                // holding a single fascicleId.
                String[] fascicleIds = content.fascicleId.split(",");
                boolean hasNewFascicle = false;
                for (int j = 0; j < fascicleIds.length; j++) {
                    BookmarkContent fascicle = new BookmarkContent();
                    fascicle.authorName = content.authorName;
                    fascicle.bigLogo = content.bigLogo;
                    fascicle.bookmarkId = content.bookmarkId;
                    fascicle.bookmarkType = content.bookmarkType;
                    fascicle.chapterId = content.chapterId;
                    fascicle.chapterName = content.chapterName;
                    fascicle.chargeMode = content.chargeMode;
                    fascicle.contentId = content.contentId;
                    fascicle.contentName = content.contentName;
                    fascicle.contentType = content.contentType;
                    fascicle.description = content.description;
                    fascicle.fascicleId = content.fascicleId;
                    fascicle.folderId = content.folderId;
                    fascicle.folderName = content.folderName;
                    fascicle.folderLastTime = content.folderLastTime;
                    fascicle.isFascicle = content.isFascicle;
                    fascicle.isSerial = content.isSerial;
                    fascicle.isUpdate = content.isUpdate;
                    fascicle.latestChapterId = content.latestChapterId;
                    fascicle.latestChapterName = content.latestChapterName;
                    fascicle.onlineOrDownload = content.onlineOrDownload;
                    fascicle.position = content.position;
                    fascicle.readSchedule = content.readSchedule;
                    fascicle.smallLogo = content.smallLogo;
                    fascicle.speaker = content.speaker;
                    fascicle.speakerId = content.speakerId;
                    fascicle.timeStamp = content.timeStamp;
                    fascicle.fascicleId = fascicleIds[j];
                    // Only fascicles that are not yet in fascicleItems are inserted. They are
                    // inserted as paused, so they are not taken as downloaded.
                    if (findMatchingItem(fascicle, this.fascicleItems) == null) {
                        DownloadDao dao = this.database;
                        DownloadUtils.getInstance();
                        FascicleItem fascicleItem = new FascicleItem();
                        fascicleItem.contentId = fascicle.contentId;
                        fascicleItem.fascicleId = fascicle.fascicleId;
                        fascicleItem.status = DownloadState.DOWNLOAD_PAUSE.ordinal();
                        dao.insertFascicle(fascicleItem);
                        hasNewFascicle = true;
                    }
                }
                // The download row is looked up in fascicle mode. For download content
                // (onlineOrDownload 1) the first entry with the same contentId is taken.
                BookmarkContent cloudItem = findMatchingItemInList(content, this.cloudItems, true);
                DownloadUtils.getInstance();
                DownloadEntry entry = DownloadUtils.toDownloadEntry(content);
                // Content with no local download row is inserted with syncFlag "0".
                if (cloudItem == null) {
                    entry.syncFlag = "0";
                    this.database.insertDownload(entry);
                } else {
                    // Keeps the local row id. When any fascicle was newly added, the row is
                    // updated whatever the timestamps say.
                    entry.id = cloudItem.id;
                    if (hasNewFascicle) {
                        this.database.updateDownload(entry);
                        continue;
                    }
                    // Both timestamps must be millisecond strings here, or parseLong throws. When
                    // the cloud copy is newer, the local downloadState is copied into the entry
                    // before the update.
                    if (isLaterThan(this.dateFormat.format(Long.valueOf(Long.parseLong(content.timeStamp))),
                            this.dateFormat.format(Long.valueOf(Long.parseLong(cloudItem.timeStamp))))) {
                        entry.status = cloudItem.downloadState;
                        this.database.updateDownload(entry);
                    }
                }
            } else {
                BookmarkContent cloudItem = findMatchingItemInList(content, this.cloudItems, false);
                if (cloudItem == null) {
                    DownloadUtils.getInstance();
                    DownloadEntry entry = DownloadUtils.toDownloadEntry(content);
                    entry.syncFlag = "0";
                    // Only content types 2, 5 and 6 keep their chapterId in a newly inserted
                    // download row.
                    if (!"2".equals(entry.contentType) && !"5".equals(entry.contentType) && !"6".equals(entry.contentType)) {
                        entry.chapterId = null;
                    }
                    this.database.insertDownload(entry);
                } else if (isLaterThan(this.dateFormat.format(Long.valueOf(Long.parseLong(content.timeStamp))),
                        this.dateFormat.format(Long.valueOf(Long.parseLong(cloudItem.timeStamp))))) {
                    DownloadDao dao = this.database;
                    DownloadUtils.getInstance();
                    dao.updateDownload(DownloadUtils.toDownloadEntry(content));
                }
            }
        }
    }

    /**
     * Builds a map holding the response's onlineOrdownload, totalRecordCount and syncCloudList.
     * contentID, contentName, contentType, chargeMode, bigLogo, smallLogo and the bookmark
     * timeStamp are read without checks, so if one is missing an exception is thrown. The other
     * fields are optional.
     */
    private HashMap parseSyncResponse(ResponseDocument xmlDocument) {
        List<ResponseNode> contentNodes = xmlDocument.getNodes("Response.SyncCloudBookShelfRsp.ContentInfoList.ContentInfo");
        List<ResponseNode> rspNodes = xmlDocument.getNodes("Response.SyncCloudBookShelfRsp");
        // Sets totalRecords to 0 here, but both callers then set their own value when the result
        // is null.
        if (rspNodes == null) {
            this.totalRecords = 0;
            return null;
        }
        String onlineOrDownload = rspNodes.get(0).getChildren("onlineOrdownload").get(0).getText();
        String totalRecordCount = rspNodes.get(0).getChildren("totalRecordCount").get(0).getText();
        HashMap hashMap = new HashMap();
        hashMap.put("onlineOrdownload", onlineOrDownload);
        hashMap.put("totalRecordCount", totalRecordCount);
        ArrayList arrayList = new ArrayList();
        // With no ContentInfo nodes the map has no syncCloudList, so both callers see a null list
        // and write nothing.
        if (contentNodes == null) {
            return hashMap;
        }
        for (ResponseNode responseNode : contentNodes) {
            BookmarkContent bookmarkContent = new BookmarkContent();
            bookmarkContent.onlineOrDownload = Integer.valueOf(onlineOrDownload).intValue();
            bookmarkContent.contentId = responseNode.getChildren("contentID").get(0).getText();
            bookmarkContent.contentName = responseNode.getChildren("contentName").get(0).getText();
            bookmarkContent.contentType = responseNode.getChildren("contentType").get(0).getText();
            bookmarkContent.chargeMode = responseNode.getChildren("chargeMode").get(0).getText();
            bookmarkContent.bigLogo = responseNode.getChildren("bigLogo").get(0).getText();
            bookmarkContent.smallLogo = responseNode.getChildren("smallLogo").get(0).getText();
            List children = responseNode.getChildren("authorName");
            if (children != null && children.size() > 0) {
                bookmarkContent.authorName = responseNode.getChildren("authorName").get(0).getText();
            }
            children = responseNode.getChildren("isSerial");
            if (children != null && children.size() > 0) {
                bookmarkContent.isSerial = Boolean.valueOf(responseNode.getChildren("isSerial").get(0).getText()).booleanValue();
            }
            List<ResponseNode> nodes = responseNode.getChildren("LastestChapter");
            if (nodes != null && nodes.size() > 0) {
                bookmarkContent.latestChapterId = nodes.get(0).getChildren("chapterID").get(0).getText();
                bookmarkContent.latestChapterName = nodes.get(0).getChildren("chapterName").get(0).getText();
            }
            children = responseNode.getChildren("speaker");
            if (children != null && children.size() > 0) {
                bookmarkContent.speaker = responseNode.getChildren("speaker").get(0).getText();
            }
            children = responseNode.getChildren("speakerID");
            if (children != null && children.size() > 0) {
                bookmarkContent.speakerId = responseNode.getChildren("speakerID").get(0).getText();
            }
            children = responseNode.getChildren("description");
            if (children != null && children.size() > 0) {
                bookmarkContent.description = responseNode.getChildren("description").get(0).getText();
            }
            children = responseNode.getChildren("isUpdate");
            // isUpdate falls back to "-1" when the element is absent.
            if (children == null || children.size() <= 0) {
                bookmarkContent.isUpdate = "-1";
            } else {
                bookmarkContent.isUpdate = responseNode.getChildren("isUpdate").get(0).getText();
            }
            nodes = responseNode.getChildren("BookmarkList");
            if (!(nodes == null || nodes.size() <= 0)) {
                // Only the first Bookmark in BookmarkList is read.
                ResponseNode bookmarkNode = nodes.get(0).getChildren("Bookmark").get(0);
                if (!(bookmarkNode.getChildren("bookmarkID") == null || bookmarkNode.getChildren("bookmarkID").size() <= 0)) {
                    bookmarkContent.bookmarkId = bookmarkNode.getChildren("bookmarkID").get(0).getText();
                }
                if (!(bookmarkNode.getChildren("chapterID") == null || bookmarkNode.getChildren("chapterID").size() <= 0)) {
                    bookmarkContent.chapterId = bookmarkNode.getChildren("chapterID").get(0).getText();
                    // A chapterID equal to the contentID is stored as null.
                    bookmarkContent.chapterId = bookmarkContent.chapterId.equals(bookmarkContent.contentId) ? null : bookmarkContent.chapterId;
                }
                if (!(bookmarkNode.getChildren("chapterName") == null || bookmarkNode.getChildren("chapterName").size() <= 0)) {
                    bookmarkContent.chapterName = bookmarkNode.getChildren("chapterName").get(0).getText();
                }
                if (!(bookmarkNode.getChildren("position") == null || bookmarkNode.getChildren("position").size() <= 0)) {
                    bookmarkContent.position = Integer.valueOf(bookmarkNode.getChildren("position").get(0).getText()).intValue();
                }
                if (!(bookmarkNode.getChildren("readSchedule") == null || bookmarkNode.getChildren("readSchedule").size() <= 0)) {
                    bookmarkContent.readSchedule = bookmarkNode.getChildren("readSchedule").get(0).getText();
                }
                if (!(bookmarkNode.getChildren("bookmarkType") == null || bookmarkNode.getChildren("bookmarkType").size() <= 0)) {
                    bookmarkContent.bookmarkType = bookmarkNode.getChildren("bookmarkType").get(0).getText();
                }
                if (!(bookmarkNode.getChildren("isFascicle") == null || bookmarkNode.getChildren("isFascicle").size() <= 0)) {
                    bookmarkContent.isFascicle = Integer.valueOf(bookmarkNode.getChildren("isFascicle").get(0).getText()).intValue();
                }
                if (!(bookmarkNode.getChildren("fascicleID") == null || bookmarkNode.getChildren("fascicleID").size() <= 0)) {
                    bookmarkContent.fascicleId = bookmarkNode.getChildren("fascicleID").get(0).getText();
                }
                bookmarkContent.timeStamp = bookmarkNode.getChildren("timeStamp").get(0).getText();
                if (!(bookmarkNode.getChildren("folderId") == null || bookmarkNode.getChildren("folderId").size() <= 0)) {
                    bookmarkContent.folderId = bookmarkNode.getChildren("folderId").get(0).getText();
                }
                if (!(bookmarkNode.getChildren("folderName") == null || bookmarkNode.getChildren("folderName").size() <= 0)) {
                    bookmarkContent.folderName = bookmarkNode.getChildren("folderName").get(0).getText();
                }
                if (!(bookmarkNode.getChildren("folderLastTime") == null || bookmarkNode.getChildren("folderLastTime").size() <= 0)) {
                    bookmarkContent.folderLastTime = bookmarkNode.getChildren("folderLastTime").get(0).getText();
                }
            }
            arrayList.add(bookmarkContent);
        }
        hashMap.put("syncCloudList", arrayList);
        return hashMap;
    }

    /**
     * Matches on numeric contentId and picks one of three rules by the isFascicle flag and by
     * onlineOrDownload. Each rule returns at most the first qualifying entry.
     */
    static BookmarkContent findMatchingItemInList(BookmarkContent content, List<BookmarkContent> items, boolean isFascicle) {
        int contentId = Integer.valueOf(content.contentId).intValue();
        if (isFascicle) {
            for (int i = 0; i < items.size(); i++) {
                BookmarkContent bookmarkContent = items.get(i);
                if (contentId == Integer.valueOf(bookmarkContent.contentId).intValue()) {
                    // Download content in fascicle mode takes the first entry with the same
                    // contentId, whatever its state.
                    if (content.onlineOrDownload == 1) {
                        return bookmarkContent;
                    }
                    // Online content also needs the same chapterId. The first entry that has it
                    // ends the search: it is returned if its download finished, and otherwise null
                    // is returned.
                    if (content.chapterId != null && content.chapterId.equals(bookmarkContent.chapterId)) {
                        if (bookmarkContent.downloadState != DownloadState.DOWNLOAD_FINISH.ordinal()) {
                            break;
                        }
                        return bookmarkContent;
                    }
                }
            }
            return null;
        } else if (content.onlineOrDownload == 1) {
            for (int i = 0; i < items.size(); i++) {
                BookmarkContent bookmarkContent = items.get(i);
                if (contentId == Integer.valueOf(bookmarkContent.contentId).intValue() && (content.contentType != null && !content.contentType.equals("2")
                        && !content.contentType.equals("5") && !content.contentType.equals("6") || content.chapterId.equals(bookmarkContent.chapterId))) {
                    return bookmarkContent;
                }
            }
            return null;
        } else {
            // For non-fascicle online content, the first entry with the same contentId decides the
            // result: it is returned if its download finished, and otherwise null is returned.
            for (int i = 0; i < items.size(); i++) {
                BookmarkContent bookmarkContent = items.get(i);
                if (contentId == Integer.valueOf(bookmarkContent.contentId).intValue()) {
                    if (bookmarkContent.downloadState == DownloadState.DOWNLOAD_FINISH.ordinal()) {
                        return bookmarkContent;
                    }
                    break;
                }
            }
            return null;
        }
    }
}
