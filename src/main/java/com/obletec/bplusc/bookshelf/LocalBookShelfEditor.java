/*
 * Drives edit mode of the local bookshelf: a bottom bar with delete, cancel-selection and
 * select-all buttons, the confirmation dialogs, and deleting the entries. bindViews must run
 * before setItems or any state update, since those use the buttons it finds. Selection lives in
 * each DownloadEntry's selected flag over indices 1 to itemCount-1; updateSelectionState counts
 * the flags and picks one of three button states. After a confirm, a progress task starts a worker
 * thread that messages deleteHandler, which calls deleteItem per entry and then messages
 * progressHandler to refresh the shelf and hide the bar.
 */
package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.DialogHelper;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.reader.listeningbook.ListeningBookApplication;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationHelper;
import com.obletec.bplusc.reader.recentlyread.DownloadNotificationType;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.reader.ui.MaskingCheckBox;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.List;

public final class LocalBookShelfEditor {

    /**
     * 底部操作按钮所在区域
     */
    RelativeLayout bottomLayout;
    /**
     * 删除按钮
     */
    Button deleteButton;
    /**
     * 取消按钮
     */
    private Button cancelSelectButton;
    /**
     * 全选按钮
     */
    private Button selectAllButton;

    /**
     * DeleteMessageHandler, created in the constructor; what 0 deletes currentItem and 1 deletes
     * the selection.
     */
    Handler deleteHandler;
    /**
     * Created on demand by the progress tasks and set back to null by DismissProgressHandler when
     * a delete run ends.
     */
    Handler progressHandler;

    /**
     * 资源展现列表对象
     */
    List items;
    /**
     * Entry chosen in showSingleDeleteDialog; read by DeleteMessageHandler for a single delete.
     */
    DownloadEntry currentItem;
    /**
     * Recomputed by updateSelectionState; showDeleteDialog reads it to choose the hint text.
     */
    private int selectedCount;
    /**
     * Upper bound of every loop here, as passed to setItems; index 0 is skipped, so itemCount-1
     * entries can be selected.
     */
    int itemCount;
    /**
     * Set from the dialog checkbox by ClearTask or DeleteTask on a worker thread and read when
     * deleteItem runs; it only reaches the subscription path.
     */
    boolean deleteFromDisk;
    /**
     * Non-null only between a confirm and the end of that delete run; isDialogShowing depends on
     * this.
     */
    AllImportDialog progressDialog;

    LocalBookShelf localBookShelf; // 本地书架对象
    Context context;
    private final int defaultIndex = 0;
    /**
     * Index of the first selectable entry; position 0 is skipped by every loop.
     */
    private final int firstIndex = 1;
    /**
     * Values taken by updateButtonStates; SelectAllClickListener passes the literal 1, which
     * equals stateAll.
     */
    private final int stateAll = 1;
    private final int stateNone = 2;
    private final int statePartial = 3;

    protected View.OnClickListener deleteClickListener;

    protected View.OnClickListener cancelSelectClickListener;

    protected View.OnClickListener selectAllClickListener;

    /**
     * The delete button's default text color, captured in bindViews and used for enabled buttons,
     * while disabled ones turn gray.
     */
    private int selectedTextColor;

    /**
     * Builds the handler and click listeners, which hold this editor; the buttons stay null until
     * bindViews runs.
     */
    public LocalBookShelfEditor(LocalBookShelf caller) {
        this.deleteHandler = new DeleteMessageHandler(this);

        this.deleteClickListener = new DeleteClickListener2(this);

        this.cancelSelectClickListener = new CancelSelectClickListener(this);

        this.selectAllClickListener = new SelectAllClickListener(this);

        this.localBookShelf = caller;
        this.context = this.localBookShelf.context;
    }

    /**
     * All: select-all off, the others on. None: delete and cancel off, select-all on. Partial: all
     * three on. Any other value changes nothing.
     */
    void updateButtonStates(int state) {
        if (state == stateAll) {
            deleteButton.setTextColor(selectedTextColor);
            deleteButton.setEnabled(true);
            cancelSelectButton.setTextColor(selectedTextColor);
            cancelSelectButton.setEnabled(true);
            selectAllButton.setTextColor(Color.GRAY);
            selectAllButton.setEnabled(false);
        } else if (state == stateNone) {
            deleteButton.setTextColor(Color.GRAY);
            deleteButton.setEnabled(false);
            cancelSelectButton.setTextColor(Color.GRAY);
            cancelSelectButton.setEnabled(false);
            selectAllButton.setTextColor(selectedTextColor);
            selectAllButton.setEnabled(true);
        } else if (state == statePartial) {
            deleteButton.setTextColor(selectedTextColor);
            deleteButton.setEnabled(true);
            cancelSelectButton.setTextColor(selectedTextColor);
            cancelSelectButton.setEnabled(true);
            selectAllButton.setTextColor(selectedTextColor);
            selectAllButton.setEnabled(true);
        }
    }

    /**
     * Deletes one entry unless the player engine holds a chapter whose category equals the entry's
     * contentId, in which case it only shows a toast. Otherwise the path depends on the entry: id
     * equal to LocalBookShelf.noIndex, subscription type, content type 2, 5 or 6, or any other.
     */
    void deleteItem(DownloadEntry item, boolean deleteFromDisk) {
        int selectedId = LocalBookShelf.noIndex;
        if (ListeningBookApplication.getInstance().getPlayerEngine() != null
                && ListeningBookApplication.getInstance().getPlayerEngine().getChapterInfo() != null
                && item.contentId
                .equalsIgnoreCase(ListeningBookApplication.getInstance().getPlayerEngine()
                        .getChapterInfo().getCategory())) {
            Toast.makeText(context,
                    context.getResources().getString(R.string.listening_can_not_delete),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Entries whose id equals LocalBookShelf.noIndex are removed by bookId
            // only, with no download task or notification handling.
            if (item.id == selectedId) {
                BookshelfManager.getInstance(context).removeByPath(item.contentId);
            } else {
                // deleteFromDisk is used only on this path, handed to BookshelfManager.delete.
                if (BookTypeUtil.isSubscription(item.contentType)) {
                    // delete subscribe chapter
                    BookshelfManager.getInstance(context).delete(item, deleteFromDisk);
                } else {
                    // Cancels the download notification only when it was last raised for this
                    // entry.
                    if (DownloadNotificationHelper.lastId != null
                            && DownloadNotificationHelper.lastId
                            .equals(String.valueOf(item.id))) {
                        DownloadNotificationHelper
                                .cancelNotification(
                                        context,
                                        DownloadNotificationType.NOTIFICATION_DOWNLOAD
                                                .ordinal());
                    }
                    // Reached only when item.id differs from selectedId, so contentType alone
                    // decides this test.
                    if ((item.contentType.equals("2") || item.contentType.equals("5") || item.contentType
                            .equals("6")) && item.id != selectedId) {
                        // Each related entry is removed; one still starting, waiting or paused has
                        // its download task deleted first. The downloads for the content are then
                        // cleared.
                        List list = BookshelfManager.getInstance(context).queryByContent(item);
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                DownloadEntry temp = (DownloadEntry) list
                                        .get(i);
                                if (temp.status == DownloadState.DOWNLOAD_STARTING.ordinal()
                                        || temp.status == DownloadState.DOWNLOAD_WAIT
                                        .ordinal()
                                        || temp.status == DownloadState.DOWNLOAD_PAUSE
                                        .ordinal()) {
                                    // 如果内容的这章处于正在下载,刚加入未开始下载,暂停下载中,
                                    // 同时删除下载任务
                                    deleteDownloadTask(temp);
                                }
                                BookshelfManager.getInstance(context)
                                        .removeBook(temp);
                            }
                        }
                        // Runs even when queryByContent returned nothing.
                        BookshelfManager.getInstance(context).deleteDownloadsByContentId(item);
                    } else {
                        BookshelfManager.getInstance(context).removeBook(item);
                        // In this branch, a task in the starting, waiting or paused state is cancelled.
                        if (item.status == DownloadState.DOWNLOAD_STARTING.ordinal()
                                || item.status == DownloadState.DOWNLOAD_WAIT.ordinal()
                                || item.status == DownloadState.DOWNLOAD_PAUSE.ordinal()) {
                            // 如果这章处于正在下载,刚加入未开始下载,暂停下载中, 同时删除下载任务
                            deleteDownloadTask(item);
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除下载任务
     *
     * @param item 要删除的下载项
     */
    private void deleteDownloadTask(final DownloadEntry item) {
        // A new presenter per call, with the DOWNLOAD_DELETE action and null as its second
        // argument; the bundle carries the entry's sendUrl and the entry itself.
        @SuppressWarnings("rawtypes")
        DownloadContentPresenter downloadFragmentPresenter = new DownloadContentPresenter(
                context, null,
                DownloadAction.DOWNLOAD_DELETE);
        Bundle bundle = new Bundle();
        bundle.putString("url", item.sendUrl);
        bundle.putSerializable("downloadData", item);

        downloadFragmentPresenter
                .sendRequest(bundle);
    }

    /**
     * Confirmation for a batch delete. DeleteClickListener2 disabled deleteButton before calling
     * this; the cancel action and the dialog's cancel listener both enable it again, so closing
     * the dialog either way restores the button.
     */
    public final void showDeleteDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layoutContent = inflater.inflate(R.layout.bookstore_dialog, null);
        ((TextView) layoutContent.findViewById(R.id.DialogText)).setTextColor(SkinManager.getColor(R.color.white));
        final LinearLayout lineView = (LinearLayout) layoutContent.findViewById(R.id.line_layout);
        final LinearLayout checkLayout = (LinearLayout) layoutContent.findViewById(R.id.DialogLinearLayout_checkbox);
        final MaskingCheckBox deleteCheckBox = (MaskingCheckBox) layoutContent.findViewById(R.id.DialogImage_checkbox);
        checkLayout.setOnClickListener(new ClearCheckLayoutClickListener(this, deleteCheckBox));

        String hintContent = "";
        boolean hasSubscription = false;
        // Every selectable entry selected picks the clear-list text. Example: itemCount 5 gives 4
        // selectable entries; selectedCount 4 meets 5-1, selectedCount 3 does not.
        if (selectedCount >= itemCount - 1) {
            hintContent = context.getString(R.string.clear_download_list);
        } else {
            hintContent = context.getString(R.string.delete_current_downloading);
        }

        // Stops at the first selected subscription entry; the disk checkbox row is shown only if
        // one exists.
        for (int i = firstIndex; i < itemCount; ++i) {
            DownloadEntry item = (DownloadEntry) items.get(i);
            // 判断删除项目中是否包含订购内容
            if (item.selected && BookTypeUtil.isSubscription(item.contentType)) {
                hasSubscription = true;
                break;
            }
        }

        if (hasSubscription) {
            // 包含订购内容
            lineView.setVisibility(View.VISIBLE);
            checkLayout.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
            checkLayout.setVisibility(View.GONE);
        }

        ((TextView) layoutContent.findViewById(R.id.DialogText)).setText(hintContent);

        // Confirm hands the checkbox to ShowClearProgressTask, whose worker reads it and posts
        // message 1 to deleteHandler.
        DialogHelper dialog = new DialogHelper(context, layoutContent)
                .setConfirmAction(new ShowClearProgressTask(this, deleteCheckBox));
        dialog.setCancelAction(new EnableDeleteButtonTask(this));
        dialog.getDialog().setOnCancelListener(new DeleteDialogCancelListener(this));
        dialog.show();
    }

    /**
     * 绑定底部操作按钮
     *
     * @param view 最上层的对象
     */
    public final void bindViews(View view) {
        this.bottomLayout = (RelativeLayout) view.findViewById(R.id.local_bottom_layout);
        this.deleteButton = (Button) view.findViewById(R.id.local_delete_button);
        this.cancelSelectButton = (Button) view.findViewById(R.id.local_cancelSelect_button);
        this.selectAllButton = (Button) view.findViewById(R.id.local_selectAll_button);
        // Taken from the newly found button, before updateButtonStates can change its color.
        this.selectedTextColor = deleteButton.getTextColors().getDefaultColor();

        this.deleteButton.setOnClickListener(this.deleteClickListener);
        this.cancelSelectButton.setOnClickListener(this.cancelSelectClickListener);
        this.selectAllButton.setOnClickListener(this.selectAllClickListener);
    }

    /**
     * Confirmation for deleting one entry. currentItem is set first because DeleteMessageHandler
     * reads it when message 0 arrives. Unlike showDeleteDialog, deleteButton is not touched here.
     */
    public final void showSingleDeleteDialog(DownloadEntry entry) {
        this.currentItem = entry;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layoutContent = inflater.inflate(R.layout.bookstore_dialog, null);
        ((TextView) layoutContent.findViewById(R.id.DialogText)).setTextColor(SkinManager.getColor(R.color.white));
        final LinearLayout checkLayout = (LinearLayout) layoutContent
                .findViewById(R.id.DialogLinearLayout_checkbox);
        LinearLayout line_layout = (LinearLayout) layoutContent
                .findViewById(R.id.line_layout);
        final MaskingCheckBox deleteCheckBox = (MaskingCheckBox) layoutContent
                .findViewById(R.id.DialogImage_checkbox);
        // For a subscription entry this listener is replaced below by
        // SubscriptionCheckLayoutClickListener; otherwise the row is hidden.
        checkLayout.setOnClickListener(new DeleteCheckLayoutClickListener(this, deleteCheckBox));

        String hintContent = context.getString(R.string.delete_current_downloading);
        ((TextView) layoutContent.findViewById(R.id.DialogText)).setText(hintContent);

        boolean hasSubscription = BookTypeUtil.isSubscription(entry.contentType);
        if (hasSubscription) {
            line_layout.setVisibility(View.VISIBLE);
            checkLayout.setVisibility(View.VISIBLE);
            checkLayout.setOnClickListener(new SubscriptionCheckLayoutClickListener(this, deleteCheckBox));
        } else {
            line_layout.setVisibility(View.GONE);
            checkLayout.setVisibility(View.GONE);
        }

        // Confirm goes to ShowDeleteProgressTask, whose worker posts message 0.
        new DialogHelper(context, layoutContent)
                .setConfirmAction(new ShowDeleteProgressTask(this, deleteCheckBox))
                .show();
    }

    /**
     * count, not rst.size(), bounds every loop here, so it must not exceed the list size. Shows
     * the bottom bar and sets the button states for the current selection.
     */
    public final void setItems(List rst, int count) {
        this.items = rst;
        this.itemCount = count;
        this.bottomLayout.setVisibility(View.VISIBLE);
        updateSelectionState();
    }

    /**
     * progressDialog is null outside a delete run.
     */
    public final boolean isDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Clears every selectable flag, redraws the shelf, then recounts; the recount also ends in the
     * none state.
     */
    public final void cancelSelection() {
        for (int i = firstIndex; i < itemCount; ++i) {
            DownloadEntry entry = ((DownloadEntry) items.get(i));
            entry.selected = false;
        }
        this.updateButtonStates(stateNone);
        localBookShelf.refreshView();
        updateSelectionState();
    }

    /**
     * Example: itemCount 4 leaves 3 selectable; 3 selected gives stateAll, 1 or 2 statePartial, 0
     * stateNone. With itemCount of 1 or less nothing is counted and the state is none.
     */
    public final void updateSelectionState() {
        selectedCount = 0;
        for (int i = firstIndex; i < itemCount; ++i) {
            if (((DownloadEntry) items.get(i)).selected) {
                selectedCount++;
            }
        }
        if (selectedCount > 0) {
            if (selectedCount >= itemCount - 1) {
                updateButtonStates(LocalBookShelfEditor.this.stateAll);
            } else {
                updateButtonStates(LocalBookShelfEditor.this.statePartial);
            }
        } else {
            updateButtonStates(LocalBookShelfEditor.this.stateNone);
        }
    }

    public final void hideBottomLayout() {
        bottomLayout.setVisibility(View.GONE);
    }
}
