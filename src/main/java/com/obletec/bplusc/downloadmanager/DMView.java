/*
 * Shows the downloaded newspapers in two tabbed lists: unfinished entries under the downloading
 * tab and finished ones under the completed tab, each list backed by its own DownloadAdapter. The
 * constructor reads the download table once, sorts the entries into the two adapters, and builds
 * the title bar, tabs, empty hint and list. It registers the broadcast receiver last. Pause,
 * resume and delete change the entry, hand an action to DownloadUtils and redraw the adapter.
 * showList and showEmptyView decide which adapter the list holds, and updateTabs rewrites the
 * counts after each change.
 */
package com.obletec.bplusc.downloadmanager;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download.HttpUtils;
import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * The download manager: a "downloading" tab with pause / resume buttons and a "completed" tab
 * whose rows open the downloaded paper. Download broadcasts move rows between the two lists.
 */
public final class DMView extends LinearLayout implements DownloadActionListener {

    /**
     * Same object as context, kept typed as Activity for registerForContextMenu and for building
     * the adapters.
     */
    Activity activity;

    Context context;

    ListView listView;

    /** The adapter the list shows now: startAdapter or completedAdapter. */
    DownloadAdapter adapter;

    DownloadAdapter startAdapter;

    DownloadAdapter completedAdapter;

    /**
     * Decides which adapter showEmptyView puts on the list; starts on the downloading tab,
     * matching the tab selected in the constructor.
     */
    DMViewMode viewMode = DMViewMode.START_VIEW;

    /** Tag of the list's first row when the list was last drawn. */
    String currentViewTag = "";

    /** Position being edited, or -1. */
    int editIndex = -1;

    TextView startTab;

    TextView completedTab;

    DownloadDao downloadDao;

    private TextView emptyView;

    private BroadcastReceiver downloadReceiver;

    /**
     * Keeps one registration however often the constructor, onLoad or onDataChanged register, and
     * lets unregister run only for a registered receiver, since unregisterReceiver throws
     * otherwise.
     */
    private boolean receiverRegistered;

    public DMView(Activity activity) {
        super(activity);
        this.activity = activity;
        this.context = activity;
        downloadDao = new DownloadDao(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));

        // Every row of the download table; a null result leaves both lists empty.
        List all = downloadDao.queryDownloads(null, null, "_id", true);
        List started = new ArrayList();
        List completed = new ArrayList();
        if (all != null) {
            for (int i = 0; i < all.size(); i++) {
                DownloadEntry entry = (DownloadEntry) all.get(i);
                if (shouldSkip(this, entry)) {
                    continue;
                }
                // Only DOWNLOAD_FINISH counts as completed; every other state, paused included,
                // lands in the downloading list.
                if (entry.status == DownloadState.DOWNLOAD_FINISH.ordinal()) {
                    completed.add(entry);
                } else {
                    started.add(entry);
                }
            }
        }
        // Both adapters get this view as action listener, so they can call back into pauseTask,
        // resumeTask and the other DownloadActionListener methods here.
        startAdapter = new DownloadAdapter(activity, started);
        startAdapter.setActionListener(this);
        completedAdapter = new DownloadAdapter(activity, completed);
        completedAdapter.setActionListener(this);

        RelativeLayout titleView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.navigator_layout, null);
        titleView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.title_bar_bg));
        ImageButton backButton = (ImageButton) titleView.findViewById(R.id.download_manage_title_button);
        backButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.back_button_background));
        backButton.setOnClickListener(new DMBackButtonListener(this));
        TextView title = (TextView) titleView.findViewById(R.id.navigator_title);
        title.setText(R.string.menu_download_manage);
        title.setTextColor(SkinManager.getColor(R.color.white));
        // clear of the back button, as the chapter screen's title
        title.setPadding((int) activity.getResources().getDimension(R.dimen.top_title_image_width), 0, 0, 0);
        addView(titleView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                (int) activity.getResources().getDimension(R.dimen.Title_Second_Height)));

        LinearLayout tabs = new LinearLayout(activity);
        tabs.setOrientation(HORIZONTAL);
        DMTabClickListener tabListener = new DMTabClickListener(this);
        startTab = createTab(R.id.download_manage_tab_start, R.string.downloading, tabListener);
        completedTab = createTab(R.id.download_manage_tab_completed, R.string.downloaded, tabListener);
        // Width 0 with weight 1 each splits the row into two equal halves, whatever the text
        // length.
        tabs.addView(startTab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tabs.addView(completedTab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(tabs);
        // The downloading tab starts selected and highlighted, matching viewMode and the adapter
        // picked below; the completed tab only gets its plain text colour.
        startTab.setSelected(true);
        startTab.setTextColor(SkinManager.getColor(R.color.Unite_Link_Text));
        startTab.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.physical_tab_select_bar));
        completedTab.setTextColor(SkinManager.getColor(R.color.setting_page_textview_color));

        emptyView = new TextView(activity);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        emptyView.setVisibility(View.GONE);
        addView(emptyView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        listView = new ListView(activity);
        listView.setDivider(new ColorDrawable(SkinManager.getColor(R.color.fascicleCacheColorHint)));
        listView.setDividerHeight(1);
        listView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        listView.setOnItemClickListener(new DownloadItemClickListener(this));
        // Long presses on rows open the activity's context menu, which DMActivity forwards to
        // onCreateItemContextMenu and onContextItemSelected.
        activity.registerForContextMenu(listView);
        addView(listView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        // Set before the check so showList below finds the same adapter with no adapter on the
        // list yet, and takes its setAdapter branch.
        adapter = startAdapter;
        if (startAdapter.getItems().size() == 0) {
            showEmptyView();
        } else {
            refreshStartList(this);
        }
        updateTabs();

        // Registered last, once the adapters and views the receiver may touch exist.
        downloadReceiver = new DMDownloadReceiver(this);
        registerDownloadReceiver();
    }

    private TextView createTab(int id, int textId, View.OnClickListener listener) {
        TextView tab = new TextView(activity);
        tab.setId(id);
        tab.setGravity(Gravity.CENTER);
        tab.setText(textId);
        tab.setOnClickListener(listener);
        return tab;
    }

    private void registerDownloadReceiver() {
        if (!receiverRegistered) {
            activity.registerReceiver(downloadReceiver,
                    new IntentFilter("CLIENT_DOWNLOAD_BROADCAST_com.melderio.client.dsxs"));
            receiverRegistered = true;
        }
    }

    private void unregisterDownloadReceiver() {
        if (receiverRegistered) {
            activity.unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Shows the hint that the current tab has no rows.
     */
    final void showEmptyView() {
        // Re-picks the adapter from viewMode rather than trusting adapter; callers reach this only
        // when that adapter has no items, so the list stays in place but shows no rows under the
        // hint.
        adapter = viewMode == DMViewMode.START_VIEW ? startAdapter : completedAdapter;
        listView.setAdapter(adapter);
        emptyView.setText(R.string.search_result_empty);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the row counts into the tab titles.
     */
    final void updateTabs() {
        // With three unfinished and five finished entries, the titles are the downloading text
        // followed by (3) and the downloaded text followed by (5).
        startTab.setText(activity.getString(R.string.downloading) + "(" + startAdapter.getItems().size() + ")");
        completedTab.setText(activity.getString(R.string.downloaded) + "(" + completedAdapter.getItems().size() + ")");
    }

    /**
     * A completed row whose file is gone: offers to download it again.
     */
    final void onLocalFileMissing(DownloadEntry entry) {
        CustomAlertDialog dialog = new CustomAlertDialog(activity, 2);
        dialog.setMessage(R.string.download_complete_file_lost_alert_msg)
                .setPositiveButton(R.string.button_download, new DMRedownloadListener(this, dialog, entry))
                .setNegativeButton(R.string.button_cancel, new DMDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * True for an entry that is not shown here: the rows open in the paper reader, so only
     * newspapers (content type 7), each known by its content and issue (chapter) id.
     */
    static boolean shouldSkip(DMView view, DownloadEntry entry) {
        // Literal first, so a null contentType is skipped rather than throwing; a missing content
        // or chapter id is skipped too.
        return !"7".equals(entry.contentType) || entry.contentId == null || entry.chapterId == null;
    }

    /**
     * Drops the entry from the downloading list and leaves edit mode.
     */
    static void removeFromList(DMView view, DownloadEntry entry) {
        // An entry not in the downloading list leaves it unchanged, but edit mode is left either
        // way.
        int index = view.startAdapter.indexOfItem(entry);
        if (index != -1) {
            view.startAdapter.removeItem(index);
        }
        view.editIndex = -1;
    }

    static void refreshCompletedList(DMView view) {
        showList(view, view.completedAdapter);
    }

    static void refreshStartList(DMView view) {
        showList(view, view.startAdapter);
    }

    private static void showList(DMView view, DownloadAdapter adapter) {
        view.emptyView.setVisibility(View.GONE);
        // A tab switch (a different adapter) or a list with no adapter yet, as on the first draw,
        // gets setAdapter; the same adapter already on the list is only refreshed.
        if (view.adapter != adapter || view.listView.getAdapter() == null) {
            view.adapter = adapter;
            view.listView.setAdapter(adapter);
        } else {
            adapter.refresh();
        }
        view.currentViewTag = firstRowTag(view);
        view.updateTabs();
    }

    /**
     * The tag of the list's first row as text, or "" while the list shows no row.
     */
    static String firstRowTag(DMView view) {
        // getChildAt(0) is the topmost row view on screen, so after scrolling this is the first
        // visible row, not position 0; a tag of 42 gives "42".
        View first = view.listView.getChildAt(0);
        return first != null && first.getTag() != null ? String.valueOf(first.getTag()) : "";
    }

    @Override
    public final void pauseTask(DownloadEntry entry) {
        // Status is set before the action so the refresh below draws the row as paused at once.
        entry.status = DownloadState.DOWNLOAD_PAUSE.ordinal();
        DownloadUtils.getInstance();
        DownloadUtils.startDownloadWithCallback(activity, entry, DownloadAction.DOWNLOAD_PAUSE);
        startAdapter.refresh();
    }

    @Override
    public final void resumeTask(DownloadEntry entry) {
        // An entry that cannot resume goes through startDownload again with its status unchanged;
        // a resumable one is marked starting and gets DOWNLOAD_START. Both branches redraw the
        // downloading list.
        if (!entry.resumable) {
            DownloadUtils.getInstance();
            DownloadUtils.startDownload(activity, entry, null, 1);
        } else {
            entry.status = DownloadState.DOWNLOAD_STARTING.ordinal();
            DownloadUtils.getInstance();
            DownloadUtils.startDownloadWithCallback(activity, entry, DownloadAction.DOWNLOAD_START);
        }
        startAdapter.refresh();
    }

    @Override
    public final void onDeleteAll() {
        // After everything is deleted the view stops listening for download broadcasts until
        // onLoad or onDataChanged registers again.
        unregisterDownloadReceiver();
    }

    @Override
    public final void onEdit() {
        editIndex = -1;
    }

    @Override
    public final void onSelectAll() {
    }

    @Override
    public final void onCreateItemContextMenu(ContextMenu menu, ContextMenu.ContextMenuInfo menuInfo) {
        // Group 0, id 0, order 0; onContextItemSelected acts only on item id 0.
        menu.add(0, 0, 0, R.string.local_delete);
    }

    /**
     * Deletes the long-pressed row: its file, its database row and its running task.
     */
    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo;
        try {
            // Menu info from a view other than an AdapterView fails the cast; returning false lets
            // the activity's default handling run.
            menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            return false;
        }
        if (item.getItemId() != 0 || menuInfo == null) {
            return false;
        }
        // Read from the adapter of the tab now shown, before removal shifts positions; deleting
        // position 2 of four rows moves the old position 3 to 2.
        DownloadEntry entry = adapter.getItemAt(menuInfo.position);
        if (entry == null) {
            return false;
        }
        adapter.removeItem(menuInfo.position);
        if (entry.path != null) {
            HttpUtils.deleteFile(entry.path);
        }
        // The row is matched by its _id as a bound argument.
        downloadDao.deleteDownloads(" _id = ? ", new String[] { String.valueOf(entry.id) });
        // Only starting or waiting entries get DOWNLOAD_DELETE sent; other states send no action
        // once the file and row are gone.
        if (entry.status == DownloadState.DOWNLOAD_STARTING.ordinal()
                || entry.status == DownloadState.DOWNLOAD_WAIT.ordinal()) {
            DownloadUtils.getInstance();
            DownloadUtils.startDownloadWithCallback(activity, entry, DownloadAction.DOWNLOAD_DELETE);
        }
        // An emptied tab switches to the hint; otherwise the rows are redrawn. updateTabs runs in
        // both cases so the counts match.
        if (adapter.getItems().size() == 0) {
            showEmptyView();
        } else {
            adapter.refresh();
        }
        updateTabs();
        // True stops DMActivity from passing the item to its superclass.
        return true;
    }

    @Override
    public final void onLoad() {
        registerDownloadReceiver();
    }

    @Override
    public final void onDataChanged() {
        // Called from DMActivity.onResume; re-registers in case onDeleteAll dropped the receiver,
        // then redraws only the tab now shown.
        registerDownloadReceiver();
        adapter.refresh();
        updateTabs();
    }

    /**
     * Gives back the receiver and the adapters' bitmaps.
     */
    final void destroy() {
        // Runs from DMActivity.onDestroy before the superclass call, so the receiver registered on
        // the activity is removed while it is still alive.
        unregisterDownloadReceiver();
        startAdapter.release();
        completedAdapter.release();
    }
}
