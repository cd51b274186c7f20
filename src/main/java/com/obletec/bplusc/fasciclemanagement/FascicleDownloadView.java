/*
 * Builds the per-book downloaded-chapter screen: a skinned title bar with back and catalog buttons
 * above a list of the book's download records read through DownloadDao. The helper classes in this
 * package each hold this view and read its package-private fields (activity, adapter, handler,
 * downloadDatabase, downloadData, loadingDialog) directly. Progress reaches the list through a
 * broadcast receiver registered in the constructor and unregistered by onDeleteAll and onEdit,
 * while DownloadActionListener callbacks from the adapter drive pause, resume, delete and refresh.
 * The context passed in must be a FascicleActivity, since it is cast to one to finish and to
 * register the context menu.
 */
package com.obletec.bplusc.fasciclemanagement;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.downloadmanager.DownloadActionListener;
import com.obletec.bplusc.downloadmanager.DownloadUtils;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.reader.listeningbook.ListeningBookApplication;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.CancelListener;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: 期刊下载
 */
public final class FascicleDownloadView extends LinearLayout implements DownloadActionListener {

    // TypeCode = 2（漫画）
    private final String comicTypeCode = "2";
    // TypeCode = 5（听书）
    private final String listeningTypeCode = "5";
    // TypeCode = 6（漫画阅读器）
    private final String serialTypeCode = "6";

    private final int DOWNLOAD_STATUS = 0;
    /**
     * CATALOG_BUTTON_ID must equal the literal 99 that TitleClickListener switches on;
     * TITLE_LAYOUT_ID lets onDataChanged find the title bar again by id.
     */
    private final int CATALOG_BUTTON_ID = 99;
    private final int TITLE_LAYOUT_ID = 1;
    /**
     * The view never assigns this itself; MessageHandler and onEdit both check it for null before
     * dismissing.
     */
    LoadingDialog loadingDialog;
    DownloadDao downloadDatabase;

    /**
     * The book record passed in. Its contentId selects which chapters are listed and which
     * broadcasts are accepted, and its name becomes the title text.
     */
    DownloadEntry downloadData;
    Context activity;
    FascicleAdapter adapter;
    Handler handler;
    private ListView listView;
    /**
     * Rows from the last database query, given to the adapter and replaced on each reload.
     */
    private List chapterList;
    /**
     * Entries removed through the context menu, kept until onEdit clears them.
     */
    private List deletedItems;
    private BroadcastReceiver downloadReceiver;
    /**
     * Lets unregisterDownloadReceiver skip the call when nothing is registered, so onDeleteAll
     * followed by onEdit unregisters only once.
     */
    private boolean receiverRegistered = false;

    public FascicleDownloadView(Activity activity, DownloadEntry downloadData) {
        super(activity);

        // Each helper holds this view and reads its fields only when an event arrives, so creating
        // them before those fields are assigned does no harm.
        backClickListener = new TitleClickListener(this);
        itemClickListener = new ItemClickListener(this);
        cancelCallback = new DownloadCancelListener(this);
        handler = new MessageHandler(this);
        downloadReceiver = new DownloadReceiver(this);


        this.activity = activity; // 页面的context
        this.downloadData = downloadData;

        // 删除记录
        deletedItems = new ArrayList();
        // The DAO has to exist before loadChapters runs, because the query goes through it.
        downloadDatabase = new DownloadDao(this.activity);

        // 查询本书的下载章节
        chapterList = loadChapters();

        // An empty or null chapter list asks the activity to finish, but construction still
        // continues and builds the adapter and layout with that list.
        if (chapterList == null || chapterList.size() == 0) {
            FascicleActivity.class.cast(this.activity).finish();
        }

        adapter = new FascicleAdapter(this.activity, chapterList);
        adapter.setListener(this);
        // Registered before the view is shown so progress broadcasts update the adapter for as
        // long as the screen is up.
        registerDownloadReceiver();

        // This params object is reused for the list view further down.
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        setLayoutParams(params);
        setOrientation(VERTICAL);

        RelativeLayout titleView = (RelativeLayout) LayoutInflater.from(this.activity).inflate(R.layout.navigator_layout, null);

        int navigatorTitleHeight = (int) this.activity.getResources().getDimension(R.dimen.Title_Second_Height);

        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, navigatorTitleHeight));
        titleView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.title_bar_bg));
        ImageButton backButton = (ImageButton) titleView.findViewById(R.id.download_manage_title_button);
        backButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.back_button_background));
        backButton.setOnClickListener(backClickListener);

        //目录按钮
        ImageButton channelSwitchButton = new ImageButton(this.activity);
        channelSwitchButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.top_title_channel_switch_background));
        // placeholder art has no picture on it: the button says what it does
        channelSwitchButton.setImageResource(R.drawable.fascicle_catalog_icon);
        channelSwitchButton.setContentDescription(this.activity.getString(R.string.listen_chapters));
        // 添加到View里面
        RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams((int) this.activity.getResources().getDimension(R.dimen.fascicle_title_catalog_button_width),
                LayoutParams.FILL_PARENT);
        rl_params.rightMargin = (int) this.activity.getResources().getDimension(R.dimen.fascicle_title_padding_right);
        rl_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rl_params.addRule(RelativeLayout.CENTER_VERTICAL);
        channelSwitchButton.setLayoutParams(rl_params);
        // TitleClickListener tells this button from the back button by this id, since both share
        // backClickListener.
        channelSwitchButton.setId(CATALOG_BUTTON_ID);
        channelSwitchButton.setOnClickListener(backClickListener);
        titleView.addView(channelSwitchButton);

        // 标题
        TextView titleView_tv = (TextView) titleView.findViewById(R.id.navigator_title);
        titleView_tv.setEllipsize(TextUtils.TruncateAt.END);
        titleView_tv.setText(this.downloadData.name);
        titleView_tv.setTextColor(SkinManager.getColor(R.color.white));

        // The right padding is the catalog button's width plus its right margin, so a long title
        // ellipsizes before running under the button; for example, a 48px button with a 10px
        // margin gives 58px. The left padding leaves room for the back button.
        int paddingRight = (int) this.activity.getResources().getDimension(R.dimen.fascicle_title_catalog_button_width)
                + (int) this.activity.getResources().getDimension(R.dimen.fascicle_title_padding_right);

        titleView_tv.setPadding((int) this.activity.getResources().getDimension(R.dimen.top_title_image_width),
                0,
                paddingRight,
                0);
        titleView.setId(TITLE_LAYOUT_ID);
        addView(titleView);

        // 列表
        listView = new ListView(this.activity);
        listView.setLayoutParams(params);
        listView.setAdapter(adapter);
        listView.setDivider(new ColorDrawable(SkinManager.getColor(R.color.fascicleCacheColorHint)));
        listView.setDividerHeight(1);
        listView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        listView.setFadingEdgeLength(0);
        listView.setOnItemClickListener(itemClickListener);
        // Long-press menus on rows go through the hosting activity; the cast throws
        // ClassCastException if the context is not a FascicleActivity.
        FascicleActivity.class.cast(this.activity).registerForContextMenu(listView);
        addView(listView);
    }

    private List loadChapters() {
        // Returns the download rows whose content_id equals this book's, ordered by chapter_id.
        return downloadDatabase.queryDownloads("download.content_id = ? ",
                new String[]{downloadData.contentId}, "chapter_id", false);
    }

    /**
     * 重新加载章节列表
     */
    final void reload() {
        chapterList = null;
        chapterList = loadChapters();

        // The same adapter is cleared and refilled, then set on the list again so the list redraws
        // from the new rows.
        adapter.clear();
        adapter.setItems(chapterList);
        listView.setAdapter(adapter);
    }

    private void unregisterDownloadReceiver() {
        if (receiverRegistered) {
            activity.unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }
    }

    private AdapterView.OnItemClickListener itemClickListener;

    private OnClickListener backClickListener;

    private CancelListener cancelCallback;

    /**
     * 下载广播
     */
    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this action reach DownloadReceiver, which then filters them by
        // contentId.
        intentFilter.addAction("CLIENT_DOWNLOAD_BROADCAST_com.melderio.client.dsxs");
        activity.registerReceiver(downloadReceiver, intentFilter);
        receiverRegistered = true;
    }

    /**
     * 重新注册广播、刷新列表并更新皮肤
     */
    @Override
    public final void onDataChanged() {
        // Registers the receiver again after onEdit or onDeleteAll removed it and reloads from the
        // database. It then reapplies the current skin colours and drawables to the list, the
        // title bar, its back button, its title text and the catalog button.
        registerDownloadReceiver();
        reload();
        listView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        listView.setDivider(new ColorDrawable(SkinManager.getColor(R.color.fascicleCacheColorHint)));
        ((RelativeLayout) findViewById(TITLE_LAYOUT_ID)).findViewById(R.id.download_manage_title_button).setBackgroundDrawable(SkinManager.getDrawable(R.drawable.back_button_background));
        ((RelativeLayout) findViewById(TITLE_LAYOUT_ID)).setBackgroundDrawable(SkinManager.getDrawable(R.drawable.title_bar_bg));
        TextView titleView_tv = (TextView) ((RelativeLayout) findViewById(TITLE_LAYOUT_ID)).findViewById(R.id.navigator_title);
        titleView_tv.setTextColor(SkinManager.getColor(R.color.white));
    	// The catalog button is found by the id given to it in the constructor.
    	findViewById(CATALOG_BUTTON_ID).setBackgroundDrawable(SkinManager.getDrawable(R.drawable.top_title_channel_switch_background));
    }

    /**
     * 长按删除
     */
    @Override
    public final void onCreateItemContextMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo) {
        // A single entry with item id 0, which onContextItemSelected matches in its switch.
        menu.add(0, 0, 0, R.string.bookmark_context_menu_delete);
    }

    /**
     * 菜单删除
     */
    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo;
        try {
            // If the menu info is some other ContextMenuInfo type, the selection is left
            // unhandled.
            menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            return false;
        }

        switch (item.getItemId()) {
            case 0:
                final int index = menuInfo.position;
                DownloadEntry downloadInfo = adapter.getDownloadInfo(index);
                // A chapter whose id matches, ignoring case, the name of the chapter loaded in the
                // listening-book player is not deleted; a toast is shown and nothing else changes.
                if (ListeningBookApplication.getInstance().getPlayerEngine() != null &&
                		ListeningBookApplication.getInstance().getPlayerEngine().getChapterInfo() != null &&
                		downloadInfo.chapterId.equalsIgnoreCase(ListeningBookApplication.getInstance().getPlayerEngine().getChapterInfo().getName())) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.listening_can_not_delete), Toast.LENGTH_SHORT).show();
                    break;
                }

                // Deletion runs in this order: the adapter row, the file on disk, then the
                // database row by _id. A download that is still starting or waiting is also sent
                // DOWNLOAD_DELETE so the downloader drops it.
                adapter.removeItem(index);
                HttpUtils.deleteFile(downloadInfo.path);

                int downloadId = downloadInfo.id;
                downloadDatabase.deleteDownloads(" _id = ? ",new String[]{String.valueOf(downloadId)});

                if (downloadInfo.status == DownloadState.DOWNLOAD_STARTING.ordinal()
                        || downloadInfo.status == DownloadState.DOWNLOAD_WAIT.ordinal()) {
                    DownloadUtils.getInstance();
                    DownloadUtils.startDownloadWithCallback(activity, downloadInfo, DownloadAction.DOWNLOAD_DELETE);
                }

                deletedItems.add(downloadInfo);

                // Deleting the last remaining row closes the activity.
                if (adapter.getItems().size() == 0) {
                	FascicleActivity.class.cast(activity).finish();
                }
                break;
        }

        // Returns false in every case, including after a delete.
        return false;

    }

    /**
     * 暂停下载
     */
    @Override
    public final void pauseTask(DownloadEntry downloadInfo) {
        // The status is set to paused on the caller's object before the pause action is sent.
        downloadInfo.status = DownloadState.DOWNLOAD_PAUSE.ordinal();
        DownloadUtils.getInstance();
        DownloadUtils.startDownloadWithCallback(activity, downloadInfo, DownloadAction.DOWNLOAD_PAUSE);
    }

    /**
     * 继续下载
     */
    @Override
    public final void resumeTask(DownloadEntry downloadInfo) {
        // A non-resumable entry is started afresh through startDownload with the view's handler. A
        // resumable one is marked starting and resumed through DOWNLOAD_START.
        if (!downloadInfo.resumable) {
            DownloadUtils.getInstance();
            DownloadUtils.startDownload(activity, downloadInfo, handler, 1);
        } else {
            downloadInfo.status = DownloadState.DOWNLOAD_STARTING.ordinal();
            DownloadUtils.getInstance();
            DownloadUtils.startDownloadWithCallback(activity, downloadInfo, DownloadAction.DOWNLOAD_START);
        }

    }

    @Override
    public final void onSelectAll() {
        // DO NOTHING
    }

    @Override
    public final void onDeleteAll() {
        // Stops broadcast updates; onDataChanged registers the receiver again.
        unregisterDownloadReceiver();
    }

    @Override
    public final void onLoad() {
        // DO NOTHING
    }

    @Override
    public final void onEdit() {
        // Clears this session's deletions, closes the loading dialog if it is showing, and stops
        // broadcast updates.
        deletedItems.clear();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        unregisterDownloadReceiver();
    }

    /** 已下载文件丢失时的重新下载提示框 */
    public final void showMissingFileDialog(final DownloadEntry downloadData) {
        // Reuses the bookstore dialog layout with the separator and checkbox rows hidden, so only
        // the lost-file message remains.
        View divView = LayoutInflater.from(activity).inflate(R.layout.bookstore_dialog, null);
        TextView dialogText = (TextView) divView.findViewById(R.id.DialogText);
        dialogText.setTextColor(SkinManager.getColor(R.color.white));
        LinearLayout dialogLinearLineLayout = (LinearLayout) divView.findViewById(R.id.line_layout);
        LinearLayout dialogLinearLayoutCheckbox = (LinearLayout) divView.findViewById(R.id.DialogLinearLayout_checkbox);

        String dialogContent = activity.getResources().getString(R.string.download_complete_file_lost_alert_msg);
        dialogText.setText(dialogContent);

        dialogLinearLineLayout.setVisibility(View.GONE);
        dialogLinearLayoutCheckbox.setVisibility(View.GONE);

        // The positive button re-downloads the given entry through DownloadConfirmListener; the
        // negative button only dismisses the dialog.
        CustomAlertDialog dialog = new CustomAlertDialog(activity, 2);
        dialog.addTitleView(divView)
                .setPositiveButton(R.string.button_download, new DownloadConfirmListener(this, dialog, downloadData))
                .setNegativeButton(R.string.button_cancel, new DialogCancelListener(this, dialog));
        dialog.show();
    }
}
