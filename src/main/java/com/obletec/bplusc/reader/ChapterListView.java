/*
 * Builds the tab headers, an edit toolbar, three stacked body views, a network hint and a page
 * bar, and shows one body at a time through switchTab. Chapter pages are fetched by
 * ChapterListPresenter and bookmarks by BookmarkLoader, and both reply through the same Handler
 * into sendRequest, which tells them apart by message code. The download tab turns each chapter
 * with an address into a check box whose changes go to the DownloadListener, and startDownloads
 * hands the picked chapters to DownloadContentController. The broadcast receiver is registered
 * while the view is attached and unregistered on detach.
 */
package com.obletec.bplusc.reader;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.presenter.ChapterListPresenter;
import com.obletec.bplusc.presenter.chapter.DownloadItem;
import com.obletec.bplusc.presenter.chapter.FeeItem;
import com.obletec.bplusc.presenter.chapter.ItemGroup2;
import com.obletec.bplusc.presenter.chapter.OrderBlock;
import com.obletec.bplusc.presenter.content.ChapterListParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.recentlyread.BookmarkLoader;
import com.obletec.bplusc.util.ErrorMessages;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Side panel of the book reader with three tabs: the online chapter list (paged,
 * getChapterList), the recent tab (bookmarks from getContentBookmark, or the reader's local
 * bookmarks for a local book) and the download tab, where chapters are picked for download.
 * Sliding the page layout broadcasts CHAPTER_LIST_PAGE_..., which reloads the current tab.
 */
public class ChapterListView extends LinearLayout {

    public static final int TAB_ONLINE = 0;
    public static final int TAB_RECENT = 1;
    public static final int TAB_DOWNLOAD = 2;

    /**
     * Used both for the request's start index and its count, and to turn the chapter total into a
     * page count.
     */
    static final int PAGE_SIZE = 20;

    /** Address of the web chapter list; the content id is appended. */
    public static String baseUrl = "http://" + ErrorMessages.getServerAddress() + "/chapterList?contentId=";

    Context context;
    String contentId;
    String chapterId;
    String bookId;
    String bookKey;
    /** "1" local book, "2" and "5" online books with downloadable chapters. */
    String listType;
    boolean online;
    boolean editing;
    boolean receiverActive;
    /**
     * Decides which body is visible and whether an answer of code 67 fills the chapter list or the
     * download tab.
     */
    int currentTab = TAB_ONLINE;
    int chapterPage = 1;
    /**
     * Page to go back to when a chapter request fails, so a failed "more" does not leave
     * chapterPage one ahead.
     */
    int prevChapterPage = 1;
    int downloadPage = 1;
    int prevDownloadPage = 1;
    /**
     * Never below 1; recomputed from each parsed chapter list.
     */
    int totalPages = 1;
    boolean loadingOnline;
    boolean loadingRecent;

    ArrayList<HashMap<String, String>> chapterItems;
    OrderBlock content;
    BookmarkLoader recentLoader;
    Handler recentHandler;
    MultiDownloadList downloadSelection = new MultiDownloadList();
    /** The same list as downloadSelection; select-all adds to it directly. */
    MultiDownloadList downloadList = downloadSelection;
    String downloadCountText;
    String titlePrefix = "";
    String titleSuffix = "MB";
    Button downloadSelectAllButton;
    TextView onlineTab;
    TextView recentTab;
    TextView downloadTab;
    View chapterLayout;
    View toolbarLayout;
    View downloadToolbar;
    View recentLayout;
    View downloadLayout;
    PageBar pageBar;

    private final LinearLayout chapterList;
    private final LinearLayout downloadItems;
    private final ListView recentList;
    private final TextView downloadCount;
    private final TextView networkTip;
    private final DownloadListener downloadListener = new DownloadCallback(this);
    private final ChapterPageChangeListener pageListener = new ChapterPageChangeListener(this);
    /**
     * Keyed by the chapter's item name, so setChapterSelected can find a row; cleared and refilled
     * each time the download rows are rebuilt.
     */
    private final HashMap<String, CheckBox> chapterChecks = new HashMap<String, CheckBox>();
    private final Handler chapterHandler;
    private ChapterListPresenter chapterPresenter;
    private ChapterListReceiver receiver;

    /**
     * Page indicator of the online and download tabs.
     */
    final class PageBar extends LinearLayout {
        private final TextView pageText;

        PageBar(Context context) {
            super(context);
            Button prev = new Button(context);
            prev.setText("<");
            prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageListener.onPrevious();
                }
            });
            addView(prev);
            pageText = new TextView(context);
            addView(pageText);
            Button next = new Button(context);
            next.setText(">");
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageListener.onNext();
                }
            });
            addView(next);
        }

        /**
         * Shows the given page of the list named by key; width is the indicator width in pixels.
         */
        final void loadPage(String key, int width, int page) {
            pageText.setText(page + "/" + totalPages);
        }
    }

    public ChapterListView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        // The view must be created with an Activity context; any other context fails this cast.
        Activity activity = (Activity) context;
        contentId = activity.getIntent().getStringExtra("CONTENT_ID_TAG");
        chapterId = activity.getIntent().getStringExtra("CHAPTER_ID_TAG");
        bookId = contentId;
        bookKey = contentId;
        listType = activity.getIntent().getStringExtra("CONTENT_TYPE_TAG");
        // Without a content type, an intent carrying a PATH extra is taken as a local book ("1")
        // and any other as online ("2").
        if (listType == null) {
            listType = activity.getIntent().getStringExtra("PATH") != null ? "1" : "2";
        }
        online = !"1".equals(listType);

        LinearLayout tabs = new LinearLayout(context);
        onlineTab = addTab(tabs, "目录", new OnlineTabClickListener(this));
        recentTab = addTab(tabs, "书签", new RecentReadTabClickListener(this));
        downloadTab = addTab(tabs, "下载", new DownloadTabClickListener(this));
        addView(tabs);

        LinearLayout toolbar = new LinearLayout(context);
        Button edit = new Button(context);
        edit.setText("编辑");
        edit.setOnClickListener(new ToggleEditClickListener(this));
        toolbar.addView(edit);
        Button reload = new Button(context);
        reload.setText(R.string.menu_refresh);
        reload.setOnClickListener(new ReloadClickListener(this));
        toolbar.addView(reload);
        Button retry = new Button(context);
        retry.setText(R.string.button_retry);
        retry.setOnClickListener(new RetryLoadClickListener(this));
        toolbar.addView(retry);
        toolbarLayout = toolbar;
        addView(toolbar);

        ScrollView chapterScroll = new ScrollView(context);
        chapterList = new LinearLayout(context);
        chapterList.setOrientation(VERTICAL);
        chapterScroll.addView(chapterList);
        chapterLayout = chapterScroll;
        // The three bodies have height 0 and weight 1, so whichever one is visible takes all space
        // left between the toolbar and the page bar.
        addView(chapterScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        recentList = new ListView(context);
        recentList.setOnItemClickListener(new BookmarkItemClickListener(this));
        recentLayout = recentList;
        recentList.setVisibility(GONE);
        addView(recentList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout download = new LinearLayout(context);
        download.setOrientation(VERTICAL);
        LinearLayout downloadBar = new LinearLayout(context);
        downloadSelectAllButton = new Button(context);
        downloadSelectAllButton.setText(R.string.chapterlist_download_select_all);
        downloadSelectAllButton.setOnClickListener(new DownloadSelectAllClickListener(this));
        downloadBar.addView(downloadSelectAllButton);
        downloadCount = new TextView(context);
        downloadBar.addView(downloadCount);
        Button start = new Button(context);
        start.setText(R.string.button_confirm);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownloads();
            }
        });
        downloadBar.addView(start);
        download.addView(downloadBar);
        ScrollView downloadScroll = new ScrollView(context);
        downloadItems = new LinearLayout(context);
        downloadItems.setOrientation(VERTICAL);
        downloadScroll.addView(downloadItems);
        download.addView(downloadScroll);
        downloadLayout = download;
        download.setVisibility(GONE);
        addView(download, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        networkTip = new TextView(context);
        networkTip.setText(R.string.network_error_hint);
        networkTip.setVisibility(GONE);
        addView(networkTip);

        pageBar = new PageBar(context);
        addView(pageBar);
        downloadToolbar = pageBar;

        // Serves both the chapter presenter and the bookmark loader: arg1 is the status, what is
        // the request code (67 or 68) and obj the parsed response.
        chapterHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                sendRequest(String.valueOf(msg.arg1), msg.what, msg.obj);
            }
        };
        recentHandler = chapterHandler;

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check keeps repeated attaches from registering a second receiver;
        // onDetachedFromWindow clears the field so the next attach registers again.
        if (receiver == null) {
            receiver = new ChapterListReceiver(this);
            // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching the receiver.
            context.registerReceiver(receiver,
                    new IntentFilter("CHAPTER_LIST_PAGE_com.melderio.client.dsxs"),
                    Context.RECEIVER_NOT_EXPORTED);
        }
    }

    private TextView addTab(LinearLayout tabs, String text, View.OnClickListener listener) {
        TextView tab = new TextView(context);
        tab.setText(text);
        tab.setPadding(20, 10, 20, 10);
        tab.setOnClickListener(listener);
        tabs.addView(tab);
        return tab;
    }

    /**
     * Shows the current tab again with fresh data.
     */
    public final void refresh() {
        // Tab views are reset first, which also hides the network hint, before the load for that
        // tab starts.
        switchTab(currentTab);
        if (currentTab == TAB_ONLINE) {
            loadOnlinePage();
        } else if (currentTab == TAB_DOWNLOAD) {
            loadDownloadPage();
        } else {
            loadBookmarks();
        }
    }

    /**
     * Shows the views of the given tab.
     */
    final void switchTab(int tab) {
        currentTab = tab;
        chapterLayout.setVisibility(tab == TAB_ONLINE ? VISIBLE : GONE);
        recentLayout.setVisibility(tab == TAB_RECENT ? VISIBLE : GONE);
        downloadLayout.setVisibility(tab == TAB_DOWNLOAD ? VISIBLE : GONE);
        // The page bar stays visible on the online and download tabs and is hidden only on the
        // recent tab.
        pageBar.setVisibility(tab == TAB_RECENT ? GONE : VISIBLE);
        networkTip.setVisibility(GONE);
    }

    final void setEditMode(boolean edit) {
        editing = edit;
        // Leaving edit mode drops the whole download selection through the listener.
        if (!edit) {
            downloadListener.onClear();
        }
    }

    final void showLoading() {
        if (currentTab == TAB_RECENT) {
            loadingRecent = true;
        } else {
            loadingOnline = true;
        }
    }

    /**
     * Releases the earlier presenter before requestChapters replaces it, so only one chapter
     * request is held at a time.
     */
    final void cancelLoading() {
        loadingOnline = false;
        loadingRecent = false;
        if (chapterPresenter != null) {
            chapterPresenter.release();
            chapterPresenter = null;
        }
    }

    final void showNetworkTip() {
        networkTip.setVisibility(VISIBLE);
    }

    /**
     * Asks for the page chapterPage of the online list.
     */
    final void loadOnlinePage() {
        requestChapters(chapterPage);
    }

    /**
     * Asks for the page downloadPage for the download tab.
     */
    final void loadDownloadPage() {
        requestChapters(downloadPage);
    }

    /**
     * Appends the next page of chapters (the "more chapters" block).
     */
    public final void loadMoreChapters() {
        // Does nothing on the last page; with totalPages 3 and chapterPage 3 no request is sent.
        if (chapterPage < totalPages) {
            prevChapterPage = chapterPage;
            chapterPage++;
            loadOnlinePage();
        }
    }

    private void requestChapters(int page) {
        // Without a connection a short toast with the message for status "-2" is shown, and the
        // loading flags and the current presenter are left as they were.
        if (!NetworkMonitor.getInstance(context).isConnected()) {
            Toast.makeText(context, ErrorMessages.getMessage("-2"), Toast.LENGTH_SHORT).show();
            return;
        }
        cancelLoading();
        loadingOnline = true;
        Bundle bundle = new Bundle();
        bundle.putString("contentId", contentId);
        // Pages are 1-based and the start index is 1-based: page 3 asks for start 41 and count 20.
        bundle.putString("start", String.valueOf((page - 1) * PAGE_SIZE + 1));
        bundle.putString("count", String.valueOf(PAGE_SIZE));
        chapterPresenter = new ChapterListPresenter(context, chapterHandler);
        chapterPresenter.sendRequest(bundle);
    }

    /**
     * Delivers an answer: 67 a chapter page, 68 the bookmarks (obj null: chapterItems is already
     * set from the local bookmarks).
     */
    final void sendRequest(String status, int request, Object result) {
        // Chapter answers carry code 67 and bookmark answers code 68; other codes are ignored.
        if (request == 67) {
            loadingOnline = false;
            if ("0".equals(status)) {
                content = ChapterListParser.parseChapterList((ResponseDocument) result);
                if (content != null) {
                    // Ceiling division of getOrder() by the page size: 45 gives (45 + 19) / 20 = 3
                    // pages, 0 gives 0 and is raised to 1.
                    totalPages = Math.max(1, (content.getOrder() + PAGE_SIZE - 1) / PAGE_SIZE);
                }
                if (currentTab == TAB_DOWNLOAD) {
                    showDownloadItems();
                    pageBar.loadPage(bookKey, 400, downloadPage);
                } else {
                    showChapters();
                    pageBar.loadPage(bookKey, 400, chapterPage);
                }
            } else {
                // On failure both page numbers go back to the values saved before the request, and
                // the status becomes a short toast.
                chapterPage = prevChapterPage;
                downloadPage = prevDownloadPage;
                Toast.makeText(context, ErrorMessages.getMessage(status), Toast.LENGTH_SHORT).show();
            }
        } else if (request == 68) {
            loadingRecent = false;
            // If the answer is empty, failed or arrives before a loader exists, the earlier
            // chapterItems are shown again unchanged.
            if (result != null && "0".equals(status) && recentLoader != null) {
                chapterItems = recentLoader.parseBookmarks((ResponseDocument) result);
            }
            setChapterItems(chapterItems);
        }
    }

    /**
     * Shows the given bookmarks on the recent tab.
     */
    final void setChapterItems(ArrayList<HashMap<String, String>> items) {
        // A null list becomes an empty adapter, which clears the recent tab.
        ArrayList<HashMap<String, String>> shown = items != null ? items
                : new ArrayList<HashMap<String, String>>();
        recentList.setAdapter(new SimpleAdapter(context, shown, android.R.layout.simple_list_item_2,
                new String[] {"chapterName", "location"}, new int[] {android.R.id.text1,
                        android.R.id.text2}));
    }

    /**
     * The chapter number stored in a bookmark location ("chapterNum,offset" or a plain number).
     */
    final int parseChapterNum(String location) {
        // Null, an empty part before the comma or text that is not a number all give 0; "12,340"
        // gives 12 and "7" gives 7.
        if (location == null) {
            return 0;
        }
        int comma = location.indexOf(',');
        String number = comma >= 0 ? location.substring(0, comma) : location;
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showChapters() {
        // The list is cleared and rebuilt from the current content, so each loaded page replaces
        // the rows of the one before.
        chapterList.removeAllViews();
        for (final DownloadItem item : allItems()) {
            TextView row = new TextView(context);
            row.setPadding(10, 10, 10, 10);
            row.setText(item.getCode());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.content.Intent intent = new android.content.Intent();
                    intent.putExtra("CONTENT_ID_TAG", contentId);
                    intent.putExtra("CHAPTER_ID_TAG", item.getName());
                    ((ReaderCallback) context).onDownloadStart();
                    ((ReaderCallback) context).onPurchaseResult(intent);
                }
            });
            chapterList.addView(row);
        }
        // The "..." button is added only while pages remain, and tapping it goes through
        // loadMoreChapters.
        if (chapterPage < totalPages) {
            Button more = new Button(context);
            more.setText("...");
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadMoreChapters();
                }
            });
            chapterList.addView(more);
        }
    }

    /**
     * Flattens every group's items in order into one list; a null content, null group list or null
     * item list just adds nothing.
     */
    private ArrayList<DownloadItem> allItems() {
        ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
        if (content != null && content.getGroups() != null) {
            for (Object group : content.getGroups()) {
                ArrayList groupItems = ((ItemGroup2) group).getItems();
                if (groupItems != null) {
                    for (Object item : groupItems) {
                        items.add((DownloadItem) item);
                    }
                }
            }
        }
        return items;
    }

    private void showDownloadItems() {
        downloadItems.removeAllViews();
        chapterChecks.clear();
        for (final DownloadItem item : getDownloadItems(allItems())) {
            CheckBox check = new CheckBox(context);
            check.setText(item.getCode());
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // The downloadId is the content id and item name joined by "_", the same form
                    // getPayableItem builds for its check.
                    BookParams params = new BookParams();
                    params.url = item.getUrl();
                    params.downloadId = contentId + "_" + item.getName();
                    params.type = 1;
                    params.name = item.getName();
                    params.bookId = bookId;
                    params.contentId = contentId;
                    params.chapterId = item.getName();
                    params.iconUrl = item.getCode();
                    params.status = DownloadStatus.STATUS_NONE;
                    // Adding only when absent and removing only when present keeps repeated
                    // setChecked calls, as setAllSelected makes, from changing the selection
                    // twice.
                    if (checked && !downloadSelection.contains(params)) {
                        downloadListener.onAdd(params);
                    } else if (!checked && downloadSelection.contains(params)) {
                        downloadListener.onRemove(params);
                    }
                }
            });
            // A later item with the same name replaces the earlier one in the map, though both
            // rows stay on screen.
            chapterChecks.put(item.getName(), check);
            downloadItems.addView(check);
        }
        updateDownloadCount();
    }

    private void updateDownloadCount() {
        // The label is prefix, total size of the selected models and the "MB" suffix.
        downloadCountText = titlePrefix
                + MultiDownloadList.calculateTotalSize(downloadSelection.getModels()) + titleSuffix;
        downloadCount.setText(downloadCountText);
    }

    /**
     * Checks or clears the download row of the named chapter.
     */
    final void setChapterSelected(String name, boolean selected) {
        CheckBox check = chapterChecks.get(name);
        // setChecked is called only on a real change, so the row's listener runs only when the
        // state flips; the count is refreshed in every case.
        if (check != null && check.isChecked() != selected) {
            check.setChecked(selected);
        }
        updateDownloadCount();
    }

    final boolean isAllSelected() {
        for (CheckBox check : chapterChecks.values()) {
            if (!check.isChecked()) {
                return false;
            }
        }
        // An empty page counts as not all selected.
        return !chapterChecks.isEmpty();
    }

    final void setAllSelected(boolean selected) {
        // Rows are rebuilt first, then each box is set, and every change passes through the row
        // listener into the selection.
        showDownloadItems();
        for (CheckBox check : chapterChecks.values()) {
            check.setChecked(selected);
        }
        updateDownloadCount();
    }

    /**
     * True when every chapter of the page is already downloaded (none is left to pick).
     */
    final boolean isDownloadComplete() {
        // Needs a loaded list, no item with an address left, and either no fee item or an enabled
        // one.
        return content != null && getDownloadItems(allItems()).isEmpty()
                && (content.getFeeItem() == null || content.getFeeItem().enabled);
    }

    /**
     * The latest-chapter entry as a download entry: enabled is true when it is already picked.
     */
    final FeeItem getPayableItem(FeeItem item) {
        FeeItem payable = new FeeItem();
        payable.title = item.title;
        payable.subtitle = item.subtitle;
        payable.tip = item.tip;
        payable.link = item.link;
        payable.iconUrl = item.iconUrl;
        BookParams params = new BookParams();
        params.downloadId = contentId + "_" + item.title;
        // enabled depends only on whether the selection holds an entry whose downloadId is the
        // content id, "_" and the item title.
        payable.enabled = downloadSelection.contains(params);
        return payable;
    }

    /**
     * The items that can be downloaded (those with an address).
     */
    final ArrayList<DownloadItem> getDownloadItems(ArrayList items) {
        ArrayList<DownloadItem> result = new ArrayList<DownloadItem>();
        if (items != null) {
            for (Object entry : items) {
                DownloadItem item = (DownloadItem) entry;
                // Items whose address is null or empty are left out.
                if (item.getUrl() != null && !"".equals(item.getUrl())) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Hands the picked chapters to the download service as one chapter batch (DownloadType 3).
     */
    private void startDownloads() {
        ArrayList<DownloadEntry> datas = new ArrayList<DownloadEntry>();
        String name = ((Activity) context).getIntent().getStringExtra("BOOKNAME_TAG");
        for (Object model : downloadSelection.getModels()) {
            BookParams params = (BookParams) model;
            DownloadEntry entry = new DownloadEntry();
            entry.contentId = params.contentId;
            entry.contentName = name;
            entry.name = name;
            entry.contentType = "1";
            entry.chapterId = params.chapterId;
            // The chapter name comes from iconUrl, which the download rows fill with the item's
            // code.
            entry.chapterName = params.iconUrl;
            entry.author = params.authorName;
            datas.add(entry);
        }
        // An empty selection sends nothing, but the selection is still cleared afterwards.
        if (!datas.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("datas", datas);
            bundle.putInt("DownloadType", 3);
            DownloadContentController.getInstance(context).startDownload(bundle);
        }
        downloadListener.onClear();
    }

    final void hideMenu() {
        toolbarLayout.setVisibility(GONE);
    }

    final void refreshMenu() {
        // The edit toolbar is shown only on the online tab.
        toolbarLayout.setVisibility(currentTab == TAB_ONLINE ? VISIBLE : GONE);
    }

    /**
     * Starts over for the given content.
     */
    final void refreshContent(String id) {
        // Only resets ids, content and page numbers; nothing is loaded until loadChapterList or
        // refresh is called.
        contentId = id;
        bookId = id;
        bookKey = id;
        content = null;
        chapterPage = 1;
        downloadPage = 1;
    }

    final void loadChapterList() {
        loadOnlinePage();
    }

    /**
     * Shows the book's name over the list.
     */
    final void loadContentInfo() {
        String name = ((Activity) context).getIntent().getStringExtra("BOOKNAME_TAG");
        if (name != null) {
            // The online tab label is replaced by the book name only when the intent carries one.
            onlineTab.setText(name);
        }
    }

    final void loadBookmarks() {
        // A local book opened in a BookReader takes its list straight from the reader and shows it
        // with no request.
        if ("1".equalsIgnoreCase(listType) && context instanceof BookReader) {
            chapterItems = ((BookReader) context).b();
            setChapterItems(chapterItems);
        } else if (recentLoader == null) {
            // The first call for an online book only creates the loader with the shared handler;
            // later calls set the content id and ask again.
            recentLoader = new BookmarkLoader(context, contentId, recentHandler);
        } else {
            recentLoader.setContentId(contentId);
            recentLoader.requestBookmarks();
        }
    }

    final void loadDownloadState() {
        if (currentTab == TAB_DOWNLOAD) {
            loadDownloadPage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (receiver != null) {
            // Unregisters the receiver added on attach and clears the field so a later attach
            // registers a new one.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
