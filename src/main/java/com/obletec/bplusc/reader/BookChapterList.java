/*
 * Shows a content's chapters one page of PAGE_SIZE at a time and lets the user pick chapters for
 * download. ChapterLoader sends getChapterList through a ChapterListPresenter that reports to
 * handler. handleResult takes the answer, parses it into chapterInfo and rebuilds the page through
 * refreshLayout. Three counters make up the paging state: pageIndex, currentIndex and
 * originalIndex. loadPage and refreshPage set them before a request, and handleResult settles them
 * afterwards. Edit mode shows the download bar, fills downloadList and ends in startDownloads. The
 * receivers and the presenter created in onCreate are released in onDestroy.
 */
package com.obletec.bplusc.reader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.service.DownloadContentController;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.presenter.ChapterListPresenter;
import com.obletec.bplusc.presenter.chapter.DownloadItem;
import com.obletec.bplusc.presenter.chapter.FeeItem;
import com.obletec.bplusc.presenter.chapter.ItemGroup2;
import com.obletec.bplusc.presenter.chapter.OrderBlock;
import com.obletec.bplusc.presenter.content.ChapterListParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.book.BookReader;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.block.ChapterBlockView;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.obletec.bplusc.view.LoadingDialog;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-alone chapter list of a content (extras CONTENT_ID_TAG, CONTENT_TYPE_TAG, BOOK_NAME_TAG,
 * CHARGE_MODE_TAG, BIG_LOGO_TAG, authorName, description). Chapters come 20 per page from
 * getChapterList (request 67). In edit mode chapters are picked for download; a month ticket can
 * be bought (BuyMonthticket, request 527). The ORDER_NUM broadcast jumps to the page holding that
 * chapter.
 */
public class BookChapterList extends CMActivity implements UiResourceUpdatable {

    /**
     * Both the count of every chapter request and the step between pages; page 3 starts at chapter
     * (3 - 1) * 20 + 1 = 41.
     */
    static final int PAGE_SIZE = 20;

    /**
     * Set to the application context in onCreate, so a static reference does not hold this
     * activity.
     */
    static Context appContext;
    /** "bookId_page" of every page asked again after a login. */
    static final Set<String> pendingRequests = new HashSet<String>();

    String contentId;
    /**
     * Starts equal to contentId, but loadChapterInfo can point it elsewhere. Requests and
     * pendingRequests keys use bookId, while chapter blocks and download keys use contentId.
     */
    String bookId;
    String bookType;
    String channelId;
    String fileType;
    String sourceId;
    String extraInfo;
    /**
     * Read from the TICKETCODE and PRICEDESC extras; priceDesc becomes the message of the month
     * ticket dialog.
     */
    String ticketCode;
    String priceDesc;
    /** The request whose answer is awaited (67 chapter list). */
    int request;
    /** One-based page shown. */
    int pageIndex = 1;
    /** One-based index of the first chapter of the page asked for. */
    int currentIndex = 1;
    /** currentIndex before the last change, restored on cancel. */
    int originalIndex = 1;
    /**
     * Copied from pageIndex after each successful page load.
     */
    int tabPageIndex = 1;
    /**
     * Set by refreshPage and cleared by handleResult for every answer, whatever its status or
     * request.
     */
    boolean isPaging;
    boolean autoRetry = true;
    boolean finishOnCancel;
    /**
     * Null until the first successful page. getPageCount takes its getOrder() as the total number
     * of chapters.
     */
    OrderBlock chapterInfo;
    ChapterLoader chapterLoader;
    TabPanel tabPanel;
    /**
     * Chapters picked in edit mode. Leaving edit mode clears it, whether the user confirms the
     * download or not.
     */
    MultiDownloadList downloadList = new MultiDownloadList();
    DownloadListener downloadListener = new ChapterDownloadListener(this);
    TextView countText;
    /**
     * Wrap the total size shown in countText; the defaults give e.g. "" + size + "MB".
     */
    String countPrefix;
    String countSuffix;
    TextView selectAllText;
    CheckBox selectAllCheckBox;

    private String bookName;
    private String chargeMode;
    private String bigLogo;
    private String authorName;
    private boolean editing;
    private final Handler handler = new ChapterListHandler(this);
    private LoadingDialog loadingDialog;
    private TextView titleText;
    private TextView pageText;
    private LinearLayout chapterLayout;
    private LinearLayout downloadBar;
    /**
     * The block views of the page on screen. refreshList empties it and refreshLayout refills it.
     */
    private final ArrayList<ChapterBlockView> blocks = new ArrayList<ChapterBlockView>();
    private ChapterOrderReceiver orderReceiver;
    private SkinSwitchReceiver2 skinReceiver;

    /**
     * Asks for one page of chapters with getChapterList.
     */
    final class ChapterLoader {
        /**
         * Only the latest presenter is kept, so onDestroy can release it.
         */
        private ChapterListPresenter presenter;

        final void loadChapters(String id, int count, int start) {
            // The previous presenter is released before a new one replaces it.
            if (presenter != null) {
                presenter.release();
            }
            request = 67;
            Bundle bundle = new Bundle();
            bundle.putString("contentId", id);
            // Start index and count travel as strings, e.g. start "21" and count "20" for page 2.
            bundle.putString("start", String.valueOf(start));
            bundle.putString("count", String.valueOf(count));
            presenter = new ChapterListPresenter(BookChapterList.this, handler);
            presenter.sendRequest(bundle);
            // The loading dialog is shown after the send; handleResult dismisses it.
            showLoading();
        }
    }

    /**
     * The tab row (chapter list and month ticket); reset() shows the chapter tab.
     */
    final class TabPanel {
        final Button chapterTab;
        final Button ticketTab;

        TabPanel(LinearLayout parent) {
            chapterTab = new Button(BookChapterList.this);
            // The chapter tab carries the tag "0", which ChapterTabClickListener receives through
            // the view.
            chapterTab.setTag("0");
            chapterTab.setText(R.string.helppage_text_4_7);
            chapterTab.setOnClickListener(new ChapterTabClickListener(BookChapterList.this));
            parent.addView(chapterTab);
            ticketTab = new Button(BookChapterList.this);
            ticketTab.setText(R.string.toast_ticket_purchase);
            ticketTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTicketDialog();
                }
            });
            parent.addView(ticketTab);
        }

        final void reset() {
            chapterTab.setSelected(true);
            ticketTab.setSelected(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        Intent intent = getIntent();
        contentId = intent.getStringExtra("CONTENT_ID_TAG");
        bookId = contentId;
        bookType = intent.getStringExtra("CONTENT_TYPE_TAG");
        // An intent without CONTENT_TYPE_TAG is treated as content type "1".
        if (bookType == null) {
            bookType = "1";
        }
        bookName = intent.getStringExtra("BOOK_NAME_TAG");
        chargeMode = intent.getStringExtra("CHARGE_MODE_TAG");
        bigLogo = intent.getStringExtra("BIG_LOGO_TAG");
        authorName = intent.getStringExtra("authorName");
        extraInfo = intent.getStringExtra("description");
        ticketCode = intent.getStringExtra("TICKETCODE");
        priceDesc = intent.getStringExtra("PRICEDESC");
        // These start empty, and countPrefix/countSuffix give the size text its "MB" unit.
        channelId = "";
        fileType = "";
        sourceId = "";
        countPrefix = "";
        countSuffix = "MB";

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(this);
        root.addView(titleText);
        titleText.setOnClickListener(new ChapterToolbarClickListener(this));

        LinearLayout tabs = new LinearLayout(this);
        tabPanel = new TabPanel(tabs);
        Button edit = new Button(this);
        edit.setText(R.string.button_download);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button enters and leaves edit mode; leaving it also drops the picked
                // chapters.
                setEditMode(!editing);
            }
        });
        tabs.addView(edit);
        root.addView(tabs);

        downloadBar = new LinearLayout(this);
        selectAllCheckBox = new CheckBox(this);
        selectAllCheckBox.setOnClickListener(new DownloadSelectClickListener(this));
        downloadBar.addView(selectAllCheckBox);
        selectAllText = new TextView(this);
        selectAllText.setText(R.string.chapterlist_download_select_all);
        downloadBar.addView(selectAllText);
        countText = new TextView(this);
        downloadBar.addView(countText);
        Button start = new Button(this);
        start.setText(R.string.button_confirm);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownloads();
            }
        });
        downloadBar.addView(start);
        // The download bar stays hidden until setEditMode(true).
        downloadBar.setVisibility(View.GONE);
        root.addView(downloadBar);

        ScrollView scroll = new ScrollView(this);
        chapterLayout = new LinearLayout(this);
        chapterLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(chapterLayout);
        // Height 0 with weight 1 makes the list fill the space between the tab row and the pager.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout pager = new LinearLayout(this);
        Button prev = new Button(this);
        prev.setText("<");
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at page 1; otherwise the page number drops and that page is requested.
                if (pageIndex > 1) {
                    pageIndex--;
                    refreshPage();
                }
            }
        });
        pager.addView(prev);
        pageText = new TextView(this);
        pager.addView(pageText);
        Button next = new Button(this);
        next.setText(">");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last page from getPageCount, which is 1 while chapterInfo is null.
                if (pageIndex < getPageCount()) {
                    pageIndex++;
                    refreshPage();
                }
            }
        });
        pager.addView(next);
        root.addView(pager);
        setContentView(root);

        chapterLoader = new ChapterLoader();
        orderReceiver = new ChapterOrderReceiver(this);
        // Not exported, so only broadcasts sent from within this app reach these receivers.
        registerReceiver(orderReceiver, new IntentFilter("BROADCAST_ORDER_NUM"),
                Context.RECEIVER_NOT_EXPORTED);
        skinReceiver = new SkinSwitchReceiver2(this);
        registerReceiver(skinReceiver, new IntentFilter("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs"),
                Context.RECEIVER_NOT_EXPORTED);

        // Selects the chapter tab, shows the title and requests the page starting at chapter 1.
        tabPanel.reset();
        updateChapterTitle(this);
        loadPage(1);
    }

    private int getPageCount() {
        // Ceiling division, never below 1: 41 chapters give (41 + 19) / 20 = 3 pages, and 0
        // chapters or no chapterInfo give 1.
        int total = chapterInfo != null ? chapterInfo.getOrder() : 0;
        return Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private void showLoading() {
        // One dialog is created and reused, so its cancel listener is attached once.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setOnCancelListener(new ChapterCancelListener(this));
        }
        loadingDialog.show();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void showTicketDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(this, 2);
        dialog.setMessage(priceDesc);
        dialog.setPositiveButton(R.string.toast_ticket_purchase, new TicketPurchaseClickListener(this, dialog));
        // The negative button is given a null label and only a listener.
        dialog.setNegativeButton(null, new ChapterDialogCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Loads the page that starts at the given one-based chapter index.
     */
    final void loadPage(int start) {
        // The index in force before this request is kept in originalIndex.
        originalIndex = currentIndex;
        currentIndex = start;
        chapterLoader.loadChapters(bookId, PAGE_SIZE, currentIndex);
    }

    /**
     * Loads the page pageIndex.
     */
    final void refreshPage() {
        isPaging = true;
        // Turns the one-based page into its first chapter: page 2 asks from chapter 21.
        loadPage((pageIndex - 1) * PAGE_SIZE + 1);
    }

    /**
     * Shows the chapters of chapterInfo again (after a change of mode or selection).
     */
    final void refreshChapters() {
        refreshLayout(this);
    }

    /**
     * Empties the list while a page is asked again.
     */
    final void refreshList() {
        chapterLayout.removeAllViews();
        blocks.clear();
    }

    final void setEditMode(boolean edit) {
        editing = edit;
        downloadBar.setVisibility(edit ? View.VISIBLE : View.GONE);
        // Only leaving edit mode clears the picks and resets the size text; entering it keeps
        // them.
        if (!edit) {
            clearPendingDownloads(this);
        }
        refreshLayout(this);
    }

    final void handleResult(String status, int what, ResponseDocument document) {
        dismissLoading();
        // Runs for every answer, so the loading dialog and paging flag are reset even for requests
        // other than 67.
        isPaging = false;
        if (what != 67) {
            return;
        }
        // The key is removed whatever the status, using pageIndex before it is recomputed below.
        pendingRequests.remove(bookId + "_" + pageIndex);
        if ("0".equals(status)) {
            chapterInfo = ChapterListParser.parseChapterList(document);
            // The page comes from the start index that was asked for, e.g. currentIndex 41 gives
            // page 3, so the pager matches the loaded page.
            pageIndex = (currentIndex - 1) / PAGE_SIZE + 1;
            tabPageIndex = pageIndex;
            refreshLayout(this);
        } else if (!ErrorDialogHelper.isDialogShowing(this)) {
            new ErrorDialogHelper(this).showError(status, new ChapterListResendListener(this, 67));
        } else {
            CustomAlertDialog dialog = new CustomAlertDialog(this, 1);
            dialog.setMessage(com.obletec.bplusc.util.ErrorMessages.getMessage(status));
            dialog.setSingleButton(getString(android.R.string.ok),
                    new ChapterDialogDismissListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Hands the chapters picked for download to the download service as one chapter batch
     * (DownloadType 3).
     */
    private void startDownloads() {
        ArrayList<DownloadEntry> datas = new ArrayList<DownloadEntry>();
        // Each model is cast to BookParams. The chapter id falls back to the name, and the chapter
        // name falls back to the code.
        for (Object model : downloadList.getModels()) {
            BookParams params = (BookParams) model;
            DownloadEntry entry = new DownloadEntry();
            entry.contentId = params.contentId;
            entry.contentName = bookName;
            entry.name = bookName;
            entry.contentType = bookType;
            entry.chapterId = params.chapterId != null ? params.chapterId : params.name;
            entry.chapterName = params.chapterName != null ? params.chapterName : params.code;
            entry.desc = extraInfo;
            entry.cover = bigLogo;
            entry.author = authorName;
            datas.add(entry);
        }
        // If nothing was picked, no download starts, but edit mode still ends below.
        if (!datas.isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("datas", datas);
            bundle.putInt("DownloadType", 3);
            DownloadContentController.getInstance(this).startDownload(bundle);
        }
        setEditMode(false);
    }

    /**
     * Loads the chapter list of the given content from its first page.
     */
    static void loadChapterInfo(BookChapterList list, String id) {
        // Unlike loadPage, this leaves currentIndex and originalIndex as they are. The start index
        // is list.currentIndex, which resetPageState sets to 1.
        list.bookId = id;
        list.chapterLoader.loadChapters(id, PAGE_SIZE, list.currentIndex);
    }

    static void applyNightMode(BookChapterList list) {
        // Night colours are used only when both the reader preference and the skin allow night
        // mode.
        boolean night = ReaderPreferences.isNightTheme() && SkinManager.isNightEnabled();
        list.chapterLayout.setBackgroundColor(night ? 0xFF202020 : 0xFFFFFFFF);
    }

    static void applyFontSettings(BookChapterList list) {
        for (ChapterBlockView block : list.blocks) {
            block.updateUIResource();
        }
    }

    /**
     * Shows each volume of chapterInfo as a ChapterBlockView; a chapter tapped there opens its
     * reader by content type, a box ticked in edit mode picks it for download.
     */
    static void refreshLayout(final BookChapterList list) {
        // The old page is cleared first, so the list stays empty when chapterInfo or its groups
        // are null.
        list.refreshList();
        if (list.chapterInfo == null) {
            return;
        }
        // Shows the page as, e.g., "2/5".
        list.pageText.setText(list.pageIndex + "/" + list.getPageCount());
        ArrayList groups = list.chapterInfo.getGroups();
        if (groups == null) {
            return;
        }
        for (Object group : groups) {
            ArrayList items = ((ItemGroup2) group).getItems();
            if (items == null) {
                continue;
            }
            // A volume with a null or empty name is titled with the book name.
            String title = ((ItemGroup2) group).getName();
            ChapterBlockView block = new ChapterBlockView(list, list.bookName,
                    title == null || title.length() == 0 ? list.bookName : title, items, list.contentId,
                    list.editing, false, list.bookType, list.bigLogo, false, null);
            block.setBookInfo(list.bookName, list.authorName, list.bigLogo, list.chargeMode);
            // Every block reports through the shared downloadListener.
            block.setReaderListener(list.downloadListener);
            list.blocks.add(block);
            list.chapterLayout.addView(block.getContainer());
        }
        // The font and night settings are applied after all blocks exist, so every new block gets
        // them.
        applyFontSettings(list);
        applyNightMode(list);
    }

    static void resetPageState(BookChapterList list) {
        list.pageIndex = 1;
        list.tabPageIndex = 1;
        list.currentIndex = 1;
        list.originalIndex = 1;
        list.isPaging = false;
    }

    static void updateChapterTitle(BookChapterList list) {
        list.titleText.setText(list.bookName);
    }

    static void clearPendingDownloads(BookChapterList list) {
        list.downloadList.clear();
        // The size text is recomputed from the now empty list instead of being blanked.
        list.countText.setText(list.countPrefix
                + MultiDownloadList.calculateTotalSize(list.downloadList.getModels())
                + list.countSuffix);
    }

    /**
     * Checks or clears the row of the named chapter.
     */
    static void setChapterSelected(BookChapterList list, String name, boolean selected) {
        for (ChapterBlockView block : list.blocks) {
            // A null name checks nothing; otherwise each block is asked to update the row tagged
            // with that name.
            if (name != null) {
                block.setCheckedByTag(name, selected);
            }
        }
    }

    /**
     * The latest-chapter entry as a download entry: enabled is true when it is already picked.
     */
    static FeeItem resolveFeeItem(BookChapterList list, FeeItem feeItem) {
        // The display fields are copied into a new item, and only enabled is worked out here.
        FeeItem resolved = new FeeItem();
        resolved.title = feeItem.title;
        resolved.subtitle = feeItem.subtitle;
        resolved.tip = feeItem.tip;
        resolved.link = feeItem.link;
        resolved.iconUrl = feeItem.iconUrl;
        BookParams params = new BookParams();
        // Looks the item up in downloadList with a BookParams that carries only the key contentId
        // + "_" + title.
        params.downloadId = list.contentId + "_" + feeItem.title;
        resolved.enabled = list.downloadList.contains(params);
        return resolved;
    }

    /**
     * The items of a group that can be downloaded (those with an address).
     */
    static ArrayList filterDownloadItems(BookChapterList list, ArrayList items) {
        ArrayList result = new ArrayList();
        if (items != null) {
            for (Object entry : items) {
                DownloadItem item = (DownloadItem) entry;
                // Items with a null or empty URL are left out. A null list gives an empty result,
                // not null.
                if (item.getUrl() != null && !"".equals(item.getUrl())) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Checks or clears every chapter row after select all / clear all.
     */
    static void updateDownloadState(BookChapterList list, boolean selected) {
        for (ChapterBlockView block : list.blocks) {
            // Each block checks or clears all of its rows itself.
            block.setAllChecked(selected);
        }
    }

    @Override
    public void updateUIResource() {
        // Skin or font changes reach the views already on screen without a reload.
        applyNightMode(this);
        applyFontSettings(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful month ticket purchase (request 527) reloads the current page, so its
        // chapter data is fetched again.
        if (requestCode == 527 && resultCode == RESULT_OK) {
            refreshPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // The last presenter is released and dropped so onDestroy does not release it twice.
        if (chapterLoader != null && chapterLoader.presenter != null) {
            chapterLoader.presenter.release();
            chapterLoader.presenter = null;
        }
        // Drops any queued messages, so no answer is handled after teardown.
        handler.removeCallbacksAndMessages(null);
        // Both receivers were registered in onCreate and must be unregistered here so the
        // destroyed activity is not kept.
        if (orderReceiver != null) {
            unregisterReceiver(orderReceiver);
        }
        if (skinReceiver != null) {
            unregisterReceiver(skinReceiver);
        }
    }
}
