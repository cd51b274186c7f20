/*
 * An activity that shows a book one page at a time. The text comes from one of three sources: a
 * downloaded .txt read whole, a downloaded book file opened through ChapterManager, or the server
 * through ReloadChapterInfoPresenter. Server results reach dispatchMessage, which stores the
 * parsed chapter in currentChapter and posts to loadResultHandler. From there updateChapterPages
 * and typesetPages cut the text into ReaderPage objects, and showPageAt puts one on screen.
 * Touches, the back key, tools, bookmarks, text to speech and display settings all move between
 * pages, ask for neighbouring chapters, or save the reading position under progressKey() in the
 * "BookReader" preferences. Many helpers are static methods that take the reader, or reach it
 * through instance.
 */
package com.obletec.bplusc.reader.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.download.ChapterManager;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.plugin.model.AbsPluginBuilder;
import com.obletec.bplusc.plugin.model.Plugin0301;
import com.obletec.bplusc.plugin.model.Plugin0302;
import com.obletec.bplusc.plugin.model.Plugin0303;
import com.obletec.bplusc.plugin.model.PluginInfoData;
import com.obletec.bplusc.presenter.AddUserBookmarkPresenter;
import com.obletec.bplusc.presenter.DeleteBookmarkPresenter;
import com.obletec.bplusc.presenter.ReloadChapterInfoPresenter;
import com.obletec.bplusc.presenter.chapter.ChapterInfo2Rsp;
import com.obletec.bplusc.presenter.content.ChapterInfoParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.ChapterListView;
import com.obletec.bplusc.reader.DisplaySettingCallback;
import com.obletec.bplusc.reader.MoreView;
import com.obletec.bplusc.reader.MoreViewItemListener;
import com.obletec.bplusc.reader.PageScrollLayout;
import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.ReaderCallback;
import com.obletec.bplusc.reader.ReaderDisplaySettingView;
import com.obletec.bplusc.reader.TTSMoreView;
import com.obletec.bplusc.reader.TtsMoreCallback;
import com.obletec.bplusc.reader.TtsNotificationManager;
import com.obletec.bplusc.reader.text.ImagePage;
import com.obletec.bplusc.reader.text.ReaderPage;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.widget.IndicatorListener;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;
import com.neusoft.reader.ui.pageflip.PageBuffer;
import com.neusoft.reader.ui.pageflip.PageBufferPool;
import com.neusoft.reader.ui.pageflip.PageLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: BookReader
 * @Description: 图书阅读器。A chapter is asked for through ReloadChapterInfoPresenter
 *               ("getReloadChapterInfo"), split into pages that fit the screen and shown one page
 *               at a time. Its pieces in this package read and write the state below directly.
 */
public class BookReader extends CMActivity implements ReaderCallback {

    /** The reader that was created last, or null once it is destroyed. */
    private static BookReader instance;
    /** Application context of the last reader, used by pieces that outlive it. */
    public static Context appContext;
    /** Where the font plugins are unpacked, each into a folder of its own. */
    static final String FONT_DIRECTORY = "/sdcard/com.melderio.client.dsxs/Fonts/";
    /** Reserve type pushed by the product info screen. */
    static String reserveType;

    // ---- identity of what is read ----
    Activity activity;
    Context context;
    String contentId;
    String bookId;
    String bookName;
    String contentName;
    String chapterId;
    String chapterName;
    /**
     * Set by startShare to the selected page text, not to a content id.
     */
    String noteContentId;
    /**
     * This and the next two fields are copied from the PRESENT_FLAG, TICKETCODE and PRICEDESC
     * extras on each readIntent. Each becomes null when its extra is absent. priceDesc is the
     * message of the ticket dialog in MoreItemListener.
     */
    String presentFlag;
    String ticketCode;
    String priceDesc;
    /**
     * readIntent sets this to contentId.
     */
    String trackInfo;
    String selectedText;
    /** Text of the chapter on screen; null until the first chapter has arrived. */
    String bookContent;
    /**
     * updateToolsState shows the online tools only for ONLINE and the offline tools for any other
     * value.
     */
    BookType bookType = BookType.ONLINE;
    /**
     * loadBook sets EInit, and requestChapter sets EWaitingData while a chapter is on its way.
     * Success, failure and cancel paths set EIdle. The TTS onDone callback and PageFlipper test
     * for EWaitingData to tell whether a chapter is still coming.
     */
    LoadState loadState = LoadState.EInit;
    /**
     * Result code of the last chapter answer that fell into the generic error branch of
     * dispatchMessage.
     */
    int errorCode;
    /** The downloaded book file the chapters are read from (DOWNLOAD_FLAG and PATH); null online. */
    ChapterManager localBook;
    /** The text of a downloaded text book or an imported .txt (PATH ends in .txt); null otherwise. */
    String localText;

    // ---- chapters and pages ----
    ChapterInfo2Rsp currentChapter;
    /**
     * notifyPageChanged falls back to this chapter when currentChapter has been cleared.
     */
    ChapterInfo2Rsp previousChapter;
    /**
     * Always one of pages after showPageAt. It is null before the first chapter and after
     * loadBookData. Many callers test it to know whether anything has been shown yet.
     */
    ReaderPage currentPage;
    /**
     * showPageAt and resetPages keep the page last on screen here. When requestChapter is offline,
     * it finishes the activity only if both this and currentPage are null.
     */
    ReaderPage lastPage;
    /**
     * reloadLeftPage and reloadRightPage copy currentPage into this field and the next one.
     */
    ReaderPage leftPage;
    ReaderPage rightPage;
    /**
     * The chapter of the request in flight or the next one to make. A null value lets the server
     * or localBook pick the first chapter. Error callbacks receive it so that they ask for the
     * same chapter again.
     */
    String pendingChapterId;
    /**
     * Character offset into the chapter text at which the requested chapter opens.
     * saveCurrentPosition overwrites it with the start of the page on screen.
     */
    int pendingOffset;
    /**
     * The direction of the pending request. A negative value makes dispatchMessage give the
     * chapter offset -1, and typesetPages turns that into the chapter's last page. 0 and 1 open at
     * pendingOffset.
     */
    int pendingDirection;
    ArrayList pendingItems;
    /**
     * Chapter text that updateChapterPages moves into bookContent.
     */
    String pendingContent;
    /**
     * An intent held for later. openPendingContent hands it to onPurchaseResult once and clears
     * it, so a second call does nothing (the null intent is ignored).
     */
    Intent pendingOpenInfo;
    /**
     * Index into bookContent of the start of the page on screen, kept by showPageAt. typesetPages
     * uses it when no page is on screen, and a negative value there means the last page.
     */
    int chapterOffset;
    /** Pages of the chapter on screen, in reading order. */
    final List<ReaderPage> pages = new ArrayList<ReaderPage>();
    /** Chapter ids around the chapter on screen. */
    String prevChapterId;
    String nextChapterId;
    /**
     * Emptied by clearPageCache.
     */
    HashMap<String, Object> pageCache = new HashMap<String, Object>();
    PageLoader pageLoader;
    /**
     * The page start that prepareReturnView records before a seek. seekToProgress copies it into
     * restorePosition so the jump can be undone.
     */
    int savedSeekProgress;
    /**
     * Null after prepareReturnView, set by seekToProgress.
     */
    Integer restorePosition;
    ReaderAction currentAction;
    /**
     * goToPreviousChapter and goToNextChapter copy currentAction here. seekToProgress sets
     * SEEKBAR, and resetSeekProgress and resetProgressState clear it.
     */
    ReaderAction lastAction;

    // ---- views and panels ----
    View rootView;
    PageContainer pageContainer;
    PageContentView contentView;
    ReaderToolsBar toolsBar;
    PanelController panelController;
    ReaderDisplaySettingView displaySettingView;
    DisplaySettingCallback displaySettingListener;
    /**
     * updateProgressBar and the seek methods skip this bar while it is null.
     */
    BookScrollableIndicatorBar progressBar;
    IndicatorListener progressBarListener;
    MoreView moreView;
    MoreViewItemListener moreViewListener;
    View chapterListLayout;
    ChapterListView chapterListView;
    BookmarkView bookmarkView;
    /**
     * Bookmark flag of the page on screen. refreshBookmarkState recomputes it from localBookmarks
     * on every showPageAt.
     */
    BookmarkState bookmarkState = new BookmarkState();
    ReaderState readerState = new ReaderState();
    SplashView splashView;
    ContentDisplayView shareView;
    PageView pageView;
    DisplayMetrics displayMetrics;
    /**
     * Zero until set. updatePageSize builds no flip buffers while either side is zero, and the
     * tap-area and panel checks measure against these sizes.
     */
    int screenWidth;
    int screenHeight;
    int displayMode;
    /**
     * Built by updateScreenState. While it is null, every tap in dispatchTouchEvent that gets past
     * the earlier checks turns the page.
     */
    Rect clickArea;
    /**
     * Set once by initView.
     */
    boolean viewInitialized;
    CustomAlertDialog loginDialog;
    ShareDialog shareDialog;
    float shareX;
    float shareY;
    GestureDetector gestureDetector;
    /**
     * Where the last ACTION_DOWN landed. isTap measures against it, the tools-bar bounds check
     * uses it for every later event of the gesture, and startShare shows the share view there.
     */
    private float touchDownX;
    private float touchDownY;
    ReaderEventListener scrollStateListener;

    // ---- display settings ----
    float lineSpace;
    /**
     * 0 default, 1 green, 2 sheepskin, 3 pink, 4 dark, as set by handleItemTapped and passed to
     * contentView.setTheme.
     */
    int themeMode;
    int flipMode;
    /**
     * While false, brightness applies to the window; while true, the window follows the system
     * level.
     */
    boolean useSystemBrightness;
    /** Window brightness from 0.1 to 1, or -1 to follow the system. */
    float brightness = -1f;
    boolean isNightMode;
    /**
     * The font size is taken from ReaderPreferences in onCreate. handleItemAction changes it in
     * steps of 2 between 12 and 40.
     */
    PageSettings pageSettings = new PageSettings();
    /**
     * Maps installed font names to .ttf files. It is filled once in onCreate before the default
     * typeface is chosen.
     */
    FontHelper fontHelper = new FontHelper();
    FontListener fontListener;
    PluginHandler pluginHandler;
    SkinListener skinListener;

    // ---- page flipping ----
    PageLayout pageLayout;
    /** The page-flip engine of the simulate mode (flipMode 1), over the page. */
    com.neusoft.reader.ui.pageflip.PageFlipController flipController;
    PageTurner pageTurner;
    /**
     * Bitmaps of the page-flip engine, sized to the screen. updatePageSize replaces it, resetPages
     * clears its owners, and onDestroy releases it.
     */
    PageBufferPool pageBuffers;
    PageFlipper pageFlipper;
    /**
     * 1 after an in-chapter turn back, 2 after one forward, and 0 when the turn crossed into
     * another chapter.
     */
    int flipState;
    int flipDirection;
    boolean flipPending;
    /**
     * Cleared by buildPageBitmap and PageTurner.cancel.
     */
    boolean flipInProgress;
    /**
     * Set when a page turn went past the chapter's edge and a chapter load was asked for instead.
     */
    boolean pageFlipSkipped;
    boolean ignoreFlip;
    /** True while share (text selection) mode is on. */
    boolean pageFlipping;

    // ---- TTS ----
    TtsPlayer ttsPlayer;
    TtsMenu ttsMenu;
    TtsEngine ttsEngine;
    TtsMoreCallback ttsActionListener;
    boolean ttsOnline;
    /**
     * True from restartTts to finishTts. The onDone and onInit callbacks read on only while it is
     * true.
     */
    boolean ttsRunning;
    /**
     * Reset to 0 by finishTts and resetTtsState.
     */
    int ttsRetryCount;
    long lastTtsToggleTime;
    int ttsProgress;
    TtsControlListener ttsControlListener;

    // ---- login tasks ----
    LoginTask loginTask;
    LoginTask collectLoginTask;
    LoginTask downloadLoginTask;
    LoginTask noteLoginTask;
    LoginTask bookmarkLoginTask;

    // ---- handlers and receivers ----
    Handler presenterHandler;
    /**
     * Gets what 0 when a chapter is ready in currentChapter, with arg1 0 on success or 7071 for a
     * resend.
     */
    Handler loadResultHandler;
    /**
     * Gets the TTS error messages (what 1) and runs the onDone continuation on its own thread
     * instead of the speech engine's.
     */
    Handler readerHandler;
    Handler animHandler;
    /**
     * Registered in onCreate and unregistered in onDestroy, as is skinReceiver.
     */
    PluginAndNetworkReceiver pluginReceiver;
    SkinPackageReceiver skinReceiver;
    /**
     * Null until initView registers it, so onDestroy unregisters it only when set.
     */
    android.content.BroadcastReceiver panelReceiver;
    /**
     * Set first thing in onDestroy. Once set, showLoadingDialog shows nothing.
     */
    boolean destroyed;
    /**
     * True between onResume and onPause.
     */
    boolean readerActive;
    /**
     * Set when a load found no network. onResume calls onNetworkRestored while it is set and the
     * network is back.
     */
    boolean reconnectPending;
    boolean reconnectBlocked;
    /** Local bookmarks of this book, in the form the chapter list shows them. */
    final ArrayList<HashMap<String, String>> localBookmarks = new ArrayList<HashMap<String, String>>();

    /**
     * Sets up the reader in a fixed order: handlers, listeners and login tasks first, then saved
     * display settings, then the starting intent, then the view stack and the receivers. The book
     * is loaded last. requestChapter, reached from loadBook, posts to loadResultHandler and hands
     * presenterHandler to the presenter, so both must exist by then. Without network, the login
     * dialog is skipped and loadBook runs at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        activity = this;
        context = this;
        appContext = getApplicationContext();
        displayMetrics = getResources().getDisplayMetrics();

        presenterHandler = new MessageForwardHandler(this);
        loadResultHandler = new LoadResultHandler(this);
        readerHandler = new ReaderHandler(this);
        animHandler = new AnimHandler(this);
        pageLoader = new PageLoader(this);
        pageTurner = new PageTurner(this);
        pageFlipper = new PageFlipper(this);

        loginTask = new ReaderLoginTask(this);
        collectLoginTask = new CollectTask(this);
        // Downloads are chosen on the download tab of the chapter panel.
        downloadLoginTask = new PageRefreshAction(this);
        noteLoginTask = new OpenNoteAction(this);
        bookmarkLoginTask = new BookmarkToggleAction(this);
        displaySettingListener = new ButtonEventForwarder(this);
        progressBarListener = new ToolbarActionListener(this);
        ttsActionListener = new ReaderButtonListener(this);
        ttsControlListener = new TtsControlListener(this);
        gestureDetector = new GestureDetector(this, new ReaderGestureListener(this));
        moreViewListener = new MoreItemListener(this);
        scrollStateListener = new ReaderEventListener(this);

        // Settings are read before the views are built, because contentView.setTheme below uses
        // themeMode.
        lineSpace = ReaderPreferences.getLineSpace();
        pageSettings.fontSize = ReaderPreferences.getFontSize();
        flipMode = ReaderPreferences.getFlippingMode();
        themeMode = ReaderPreferences.getBookReaderTheme();
        isNightMode = ReaderPreferences.isNightTheme();
        ttsOnline = ReaderPreferences.isTtsVoiceOnline();

        readIntent(getIntent());

        ReaderLayout layout = new ReaderLayout(this, this);
        rootView = layout;
        pageContainer = new PageContainer(this);
        contentView = new PageContentView(this);
        contentView.setId(R.id.reader_page_content);
        contentView.setTheme(themeMode);
        fontHelper.loadFonts(FONT_DIRECTORY);
        // If the saved default font has no installed plugin, HashMap.get gives null, and that null
        // is passed as the typeface file.
        contentView.setTypefaceFile(fontHelper.fonts.get(ReaderPreferences.getDefaultFont()));
        pageContainer.contentView = contentView;
        pageContainer.addView(contentView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        pageLayout = new PageLayout(this);
        ReaderPageFlipListener flipListener = new ReaderPageFlipListener(this);
        // The same ReaderPageFlipListener feeds both pageLayout and flipController, so the page
        // flip and the plain layout draw the same pages.
        pageLayout.setProvider(flipListener);
        pageLayout.addView(pageContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        com.neusoft.reader.ui.pageflip.PageFlipWidget flipWidget = new com.neusoft.reader.ui.pageflip.PageFlipWidget(this);
        // The flip widget starts hidden above the page container.
        flipWidget.setVisibility(View.GONE);
        pageLayout.addView(flipWidget, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        flipController = new com.neusoft.reader.ui.pageflip.PageFlipController(this);
        flipController.setWidget(flipWidget);
        flipController.setProvider(flipListener);
        // The page bitmaps belong to pageBuffers, which keeps them.
        flipController.disableRecycle();
        layout.addView(pageLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        splashView = new SplashView(this);
        layout.addView(splashView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The chapter panel lies under the page; the page slides aside to show it (PageScrollLayout).
        PageScrollLayout scrollLayout = new PageScrollLayout(this, displayMetrics.widthPixels * 4 / 5);
        scrollLayout.setScrollListener(scrollStateListener);
        // openPanel and onDownloadStart reach the PageScrollLayout through
        // chapterListLayout.getParent(), so chapterListLayout must stay its direct child.
        chapterListLayout = new FrameLayout(this);
        chapterListLayout.setVisibility(View.GONE);
        scrollLayout.addView(chapterListLayout);
        scrollLayout.addView(layout);
        setContentView(scrollLayout);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));

        pluginReceiver = new PluginAndNetworkReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("PLUGIN_UNZIP_COMPLETED_com.melderio.client.dsxs");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(pluginReceiver, filter);
        skinReceiver = new SkinPackageReceiver(this);
        IntentFilter skinFilter = new IntentFilter();
        skinFilter.addAction("android.intent.action.PACKAGE_ADDED");
        skinFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: data URI, and a filter without this scheme would not
        // match them.
        skinFilter.addDataScheme("package");
        registerReceiver(skinReceiver, skinFilter);

        LoginModel.getInstance(this);
        // A logged-in user, or one who is offline, loads at once. When offline, loadBook then
        // shows the network hint unless the book is local.
        if (LoginModel.isLoggedIn() || !NetworkMonitor.getInstance(this).isConnected()) {
            loadBook();
        } else {
            // A guest is offered login first; declining reads on as a guest.
            loginDialog = new CustomAlertDialog(this, 2);
            loginDialog.setDialogTitle(R.string.menu_login)
                    .setPositiveButton(R.string.menu_login, new LoginClickListener(this))
                    .setNegativeButton(R.string.button_cancel, new DismissClickListener(this));
            loginDialog.show();
        }
    }

    /**
     * Reads the book and chapter to open from the starting intent.
     */
    private void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // An extra that is absent leaves the field as it was. So an onNewIntent without
        // CONTENT_ID_TAG or BOOKNAME_TAG keeps the book already open.
        if (intent.getStringExtra("CONTENT_ID_TAG") != null) {
            contentId = intent.getStringExtra("CONTENT_ID_TAG");
        }
        // bookId, and trackInfo below, always copy contentId after this point, even when it is
        // null.
        bookId = contentId;
        if (intent.getStringExtra("BOOKNAME_TAG") != null) {
            bookName = intent.getStringExtra("BOOKNAME_TAG");
        }
        contentName = bookName;
        trackInfo = contentId;
        pendingChapterId = intent.getStringExtra("CHAPTER_ID_TAG");
        // A download without a reading position carries -1: it opens at the chapter's start.
        pendingOffset = Math.max(0, readNumber(intent, "CHAPTER_NUM_TAG"));
        pendingDirection = 0;
        presentFlag = intent.getStringExtra("PRESENT_FLAG");
        ticketCode = intent.getStringExtra("TICKETCODE");
        priceDesc = intent.getStringExtra("PRICEDESC");
        String path = intent.getStringExtra("PATH");
        // The previous book file is closed, and both local sources are cleared, before the new
        // intent picks one. Otherwise a later intent could keep reading an old file.
        if (localBook != null) {
            localBook.close();
        }
        localText = null;
        localBook = null;
        // Locale.US keeps the lower-casing independent of the device language, so "BOOK.TXT"
        // matches too. The text is decoded as UTF-8. If reading fails, localText stays null, the
        // branch below is not tried, and the chapter is asked of the server.
        if (intent.getBooleanExtra("DOWNLOAD_FLAG", false) && path != null && new File(path).isFile()
                && path.toLowerCase(java.util.Locale.US).endsWith(".txt")) {
            try {
                localText = new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), "UTF-8");
            } catch (java.io.IOException e) {
                Logger.error("BookReader", "read " + path + " " + e);
            }
        } else if (intent.getBooleanExtra("DOWNLOAD_FLAG", false) && path != null && new File(path).isFile()) {
            try {
                localBook = ChapterManager.open(path, new LocalChapterListener(this));
            } catch (Exception e) {
                Logger.error("BookReader", "open " + path + " " + e);
            }
        }
        // This step must come after the file is read, because progressKey depends on localText.
        // For contentId "123", the keys are "123_chapter" and "123_offset", or "123_text_chapter"
        // for a text file.
        if (pendingChapterId == null && contentId != null) {
            // Without a chapter, reading goes on where it stopped last time.
            android.content.SharedPreferences saved = getSharedPreferences("BookReader", MODE_PRIVATE);
            pendingChapterId = saved.getString(progressKey() + "_chapter", null);
            // The saved offset replaces the intent's offset only when a saved chapter was found.
            if (pendingChapterId != null) {
                pendingOffset = saved.getInt(progressKey() + "_offset", 0);
            }
        }
    }

    /**
     * An int extra that callers put either as a number or as its decimal text; 0 when absent.
     */
    private static int readNumber(Intent intent, String key) {
        // With no extras at all, value is null and the result is 0. For example, an Integer 7 or a
        // Long 7 give 7, the text "12" gives 12, and "abc" gives 0.
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A tap on the TTS notification only brings the reader back.
        if (intent != null && !intent.getBooleanExtra("FromNotice", false)) {
            // The new intent replaces the one getIntent returns, so later reads see the book just
            // opened.
            setIntent(intent);
            readIntent(intent);
            loadBook();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        readerActive = true;
        // This handles a network that came back while the reader was paused, since
        // reconnectPending was set by a load that failed offline.
        if (reconnectPending && NetworkMonitor.getInstance(this).isConnected()) {
            onNetworkRestored();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        readerActive = false;
        // Only the pending fields are updated here, not the preferences. saveProgress writes those
        // on each page change and when leaving.
        if (currentPage != null) {
            saveCurrentPosition();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set first so that a loading dialog asked for during teardown is not shown.
        destroyed = true;
        try {
            unregisterReceiver(pluginReceiver);
            unregisterReceiver(skinReceiver);
            if (panelReceiver != null) {
                unregisterReceiver(panelReceiver);
            }
        } catch (IllegalArgumentException e) {
            Logger.info("BookReader", "receiver not registered");
        }
        // finishTts works on the static instance, so it must run before instance is cleared below.
        if (ttsRunning) {
            finishTts();
        }
        if (pageBuffers != null) {
            pageBuffers.releaseAll();
        }
        if (localBook != null) {
            localBook.close();
        }
        // A newer reader that has already replaced instance is left in place.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The down point is stored before any branch, so every later event of the same gesture is
        // measured from it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getX();
            touchDownY = ev.getY();
        }
        // While the chapter panel shows, every touch goes to the views untouched.
        if (chapterListLayout != null && chapterListLayout.getVisibility() == View.VISIBLE) {
            return super.dispatchTouchEvent(ev);
        }
        if (panelController != null && panelController.isShowing()) {
            // A finger going down above the open settings panel closes it and is consumed. For
            // example, with a 1920 pixel screen and a 600 pixel panel, that means any y below
            // 1320.
            if (ev.getAction() == MotionEvent.ACTION_DOWN
                    && ev.getY() < screenHeight - panelController.shownHeight()) {
                panelController.hide();
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }
        if (toolsBar != null && !toolsBar.isToolsBarVisible()) {
            // While the bar is shown, its rows take their touches and a tap elsewhere hides it.
            if (toolsBar.getToolsBarBounds().contains((int) touchDownX, (int) touchDownY)) {
                return super.dispatchTouchEvent(ev);
            }
            if (ev.getAction() == MotionEvent.ACTION_UP && isTap(ev)) {
                toolsBar.toggleToolsBar();
            }
            return true;
        }
        // Every touch that reaches this line goes to the gesture detector, whatever happens to it
        // after.
        gestureDetector.onTouchEvent(ev);
        // A drag counts once it leaves the tap slop and moves more sideways than up or down.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !isTap(ev)
                && Math.abs(ev.getX() - touchDownX) > Math.abs(ev.getY() - touchDownY)) {
            // A horizontal drag stops reading aloud.
            scrollStateListener.onTouchModeChanged(1);
        }
        if (flipMode == 1 && !pageFlipping && pageBuffers != null) {
            // Simulate: the page-flip engine takes the taps at the sides and the drags.
            flipController.handleTouch(ev);
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP && isTap(ev) && !pageFlipping
                && (clickArea == null || !clickArea.contains((int) ev.getX(), (int) ev.getY()))) {
            // Taps outside the middle area turn the page: left third back, the rest forward.
            // Turning a page by hand stops reading aloud.
            scrollStateListener.onTouchModeChanged(1);
            // One third of the width. On a 1080 pixel wide screen, taps left of x = 360 go back.
            if (ev.getX() < screenWidth / 3) {
                goToPreviousPage();
            } else {
                goToNextPage();
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when the finger has not moved far since it went down.
     */
    private boolean isTap(MotionEvent ev) {
        // The slop is 16 density-independent pixels, for example 48 pixels at density 3.
        float slop = 16 * displayMetrics.density;
        return Math.abs(ev.getX() - touchDownX) < slop && Math.abs(ev.getY() - touchDownY) < slop;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes one layer per press, in this order: share mode, the chapter panel
        // (onDownloadStart hides it), a settings panel, then the tools bar when
        // isToolsBarVisible() is false. Only when none of these applies does it save and leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pageFlipping) {
                exitShareMode();
                return true;
            }
            if (chapterListLayout != null && chapterListLayout.getVisibility() == View.VISIBLE) {
                onDownloadStart();
                return true;
            }
            if (panelController != null && panelController.isShowing()) {
                panelController.hide();
                return true;
            }
            if (toolsBar != null && !toolsBar.isToolsBarVisible()) {
                toolsBar.toggleToolsBar();
                return true;
            }
            leaveReaderPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ------------------------------------------------------------------ statics

    public static BookReader getInstance() {
        return instance;
    }

    public static void setReserveType(String type) {
        reserveType = type;
    }

    /**
     * Asks the server for a chapter. direction -1 opens it at its last page, 1 and 0 at offset.
     */
    static void requestChapter(BookReader reader, String chapterId, int offset, int direction) {
        // The pending fields are written first, so error callbacks and later retries ask for
        // exactly this chapter.
        reader.pendingChapterId = chapterId;
        reader.pendingOffset = offset;
        reader.pendingDirection = direction;
        if (reader.localText != null) {
            // The whole text is one chapter, delivered as a server answer would be.
            ChapterInfo2Rsp info = new ChapterInfo2Rsp();
            info.setChapterID("1");
            info.setChapterName(reader.bookName);
            info.setContent(reader.localText);
            info.offset = offset;
            reader.currentChapter = info;
            reader.loadResultHandler.sendMessage(reader.loadResultHandler.obtainMessage(0, 0, 0));
            return;
        }
        if (reader.localBook != null) {
            reader.loadState = LoadState.EWaitingData;
            reader.showLoadingDialog();
            // A null chapter falls back to the file's first chapter. The offset argument is 0,
            // while the requested offset stays in pendingOffset.
            reader.localBook.loadChapter(chapterId != null ? chapterId : reader.localBook.firstChapterId(), 0);
            return;
        }
        // When offline with nothing shown yet, the reader closes. With a page on screen, it stays,
        // and reconnectPending lets onResume retry.
        if (!NetworkMonitor.getInstance(reader.activity).isConnected()) {
            reader.reconnectPending = true;
            Toast.makeText(reader, reader.getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
            if (reader.currentPage == null && reader.lastPage == null) {
                reader.finish();
            }
            return;
        }
        reader.reconnectPending = false;
        reader.loadState = LoadState.EWaitingData;
        reader.showLoadingDialog();
        ReloadChapterInfoPresenter presenter = new ReloadChapterInfoPresenter(reader,
                reader.presenterHandler);
        Bundle bundle = new Bundle();
        bundle.putString("contentId", reader.contentId);
        // Without a chapter id, the bundle has no chapterId key at all.
        if (chapterId != null) {
            bundle.putString("chapterId", chapterId);
        }
        presenter.sendRequest(bundle);
    }

    static void addBookmark(BookReader reader) {
        ReaderPage page = reader.currentPage;
        // A bookmark's place is the start index of the page as decimal text, or "0" when no page
        // is shown.
        String position = String.valueOf(page == null ? 0 : page.getStartIndex());
        AddUserBookmarkPresenter presenter = new AddUserBookmarkPresenter(reader,
                reader.presenterHandler);
        Bundle bundle = new Bundle();
        bundle.putString("contentID", reader.contentId);
        bundle.putString("chapterID", reader.chapterId);
        bundle.putString("position", position);
        bundle.putString("markType", "1");
        presenter.sendRequest(bundle);
        HashMap<String, String> mark = new HashMap<String, String>();
        mark.put("contentId", reader.contentId);
        mark.put("chapterID", reader.chapterId);
        mark.put("chapterName", reader.chapterName);
        mark.put("location", position);
        // Any older entry for the same chapter and place is removed first, so each place has at
        // most one entry. The new one goes to index 0, where dispatchMessage case 4 later stores
        // the bookmarkId the server returns.
        reader.removeLocalBookmark(reader.chapterId, position);
        reader.localBookmarks.add(0, mark);
        reader.bookmarkState.setBookmarked(true);
        reader.updateToolsState();
    }

    static void deleteBookmark(BookReader reader) {
        ReaderPage page = reader.currentPage;
        String position = String.valueOf(page == null ? 0 : page.getStartIndex());
        String bookmarkId = reader.findBookmarkId(reader.chapterId, position);
        // The server delete is sent only once a bookmarkId has come back for this place. The local
        // entry and the flag are cleared either way.
        if (bookmarkId != null) {
            DeleteBookmarkPresenter presenter = new DeleteBookmarkPresenter(reader,
                    reader.presenterHandler);
            Bundle bundle = new Bundle();
            bundle.putString("bookmarkId", bookmarkId);
            presenter.sendRequest(bundle);
        }
        reader.removeLocalBookmark(reader.chapterId, position);
        reader.bookmarkState.setBookmarked(false);
        reader.updateToolsState();
    }

    static void restartTts() {
        // Works on the static instance, not on a passed reader, and does nothing when no reader
        // exists. The engine, player and menu are created once and reused. Every call starts
        // reading the page on screen from its beginning and adds ttsControlListener to the
        // notification's listeners again.
        BookReader reader = instance;
        if (reader == null) {
            return;
        }
        reader.ttsRunning = true;
        if (reader.ttsEngine == null) {
            reader.ttsEngine = new TtsEngine(reader);
        }
        if (reader.ttsPlayer == null) {
            reader.ttsPlayer = new TtsPlayer(reader);
        }
        if (reader.ttsMenu == null) {
            reader.ttsMenu = new TtsMenu(reader);
            reader.ttsPlayer.menuWindow = reader.ttsMenu.window;
        }
        reader.ttsPlayer.start();
        TtsNotificationManager notice = TtsNotificationManager.getInstance(reader);
        if (notice.listeners != null) {
            notice.listeners.add(reader.ttsControlListener);
        }
        notice.setMessage(reader.chapterName);
        notice.showPauseState();
    }

    static void finishTts() {
        BookReader reader = instance;
        if (reader == null) {
            return;
        }
        reader.ttsRunning = false;
        reader.ttsRetryCount = 0;
        // The player is stopped before the engine shuts down. After release, the next
        // TtsEngine.get builds a new speech engine.
        if (reader.ttsPlayer != null) {
            reader.ttsPlayer.stop();
        }
        if (reader.ttsEngine != null) {
            reader.ttsEngine.release();
        }
        // The notification belongs to the reading that just ended.
        TtsNotificationManager.getInstance(reader).dismiss();
    }

    static boolean isTtsActive() {
        return instance != null && instance.ttsRunning;
    }

    static void dismissLoading(BookReader reader) {
        reader.hideLoadingDialog();
        reader.loadState = LoadState.EIdle;
    }

    /**
     * Loads the page at the reading position again; with reload the chapter is fetched anew.
     */
    static void loadPage(BookReader reader, boolean reload) {
        // With reload, or with no pages typeset yet, the chapter is requested again at the page
        // start on screen, or at pendingOffset when nothing is shown. Otherwise the current page
        // is shown again. If it is not in pages, indexOf gives -1 and showPageAt ignores it.
        if (reload || reader.pages.isEmpty()) {
            String chapter = reader.chapterId != null ? reader.chapterId : reader.pendingChapterId;
            requestChapter(reader, chapter, reader.currentPage != null
                    ? reader.currentPage.getStartIndex() : reader.pendingOffset, 0);
        } else {
            reader.showPageAt(reader.pages.indexOf(reader.currentPage));
        }
    }

    static void loadBookData(BookReader reader, Object[] args) {
        // Dropping the pages and the current page makes loadBook open pendingChapterId at
        // pendingOffset, as on the first open.
        reader.pages.clear();
        reader.currentPage = null;
        reader.loadBook();
    }

    static void applyNightMode(BookReader reader, boolean night) {
        reader.isNightMode = night;
        // Night mode is saved before the views are told, so a reader created next reads the new
        // value in onCreate.
        ReaderPreferences.setNightTheme(night);
        if (reader.contentView != null) {
            reader.contentView.setNightMode(night);
        }
        if (reader.skinListener != null) {
            reader.skinListener.onSkinChanged(night);
        }
    }

    static void refreshPageDisplay(BookReader reader) {
        reader.refreshView();
    }

    static void onDayModeSwitched() {
        if (instance != null && instance.toolsBar != null) {
            instance.toolsBar.setNightMode(instance.isNightMode);
        }
    }

    static void onAnimFrame(BookReader reader) {
        reader.refreshView();
    }

    static void updateScreenState() {
        BookReader reader = instance;
        if (reader == null) {
            return;
        }
        // The middle third of the screen is the tap area that toggles the tools bar.
        reader.clickArea = new Rect(reader.screenWidth / 3, reader.screenHeight / 3,
                reader.screenWidth * 2 / 3, reader.screenHeight * 2 / 3);
    }

    static void prepareShare(BookReader reader) {
        reader.selectedText = null;
        // The share view is created once and added to rootView. Later calls only clear the
        // selection.
        if (reader.shareView == null) {
            reader.shareView = new ContentDisplayView(reader);
            reader.shareView.contentListener = new ShareActionListener(reader);
            ((ViewGroup) reader.rootView).addView(reader.shareView);
        }
    }

    static void startShare(BookReader reader) {
        // pageFlipping marks share mode. While it is set, dispatchTouchEvent turns no pages and
        // the back key leaves share mode first.
        reader.pageFlipping = true;
        ReaderPage page = reader.currentPage;
        if (page != null && page.getContent() != null) {
            // The whole text of the page is the selection, and there is none when the page has no
            // text.
            reader.selectedText = page.getContent();
            reader.noteContentId = reader.selectedText;
        }
        // Shown where the finger went down.
        reader.shareView.show(reader.touchDownX, reader.touchDownY);
    }

    static void clearShareState() {
        if (instance != null) {
            instance.clearSelection();
        }
    }

    static void resetProgressState(BookReader reader) {
        reader.lastAction = null;
        reader.currentAction = null;
        reader.savedSeekProgress = 0;
    }

    /**
     * Local bookmarks of this book for the chapter list.
     */
    public ArrayList<HashMap<String, String>> b() {
        // A new list holding the same maps, so changing the list does not change localBookmarks.
        // Changing a map does.
        return new ArrayList<HashMap<String, String>>(localBookmarks);
    }

    // ------------------------------------------------------------------ ReaderCallback

    @Override
    public void onDownloadStart() {
        // This closes the chapter panel: it is hidden, the scroll layout's custom touch is turned
        // off, and the page returns to its position. The back key and the panelReceiver broadcast
        // call it.
        if (chapterListLayout != null) {
            chapterListLayout.setVisibility(View.GONE);
            PageScrollLayout scrollLayout = (PageScrollLayout) chapterListLayout.getParent();
            scrollLayout.setCustomTouch(false);
            scrollLayout.resetPosition();
        }
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    public void onPurchaseResult(Intent resultData) {
        if (resultData == null) {
            return;
        }
        // The position on screen is saved into the pending fields before they are overwritten by
        // the bought chapter. An absent CHAPTER_NUM_TAG opens it at offset 0.
        if (currentPage != null) {
            saveCurrentPosition();
        }
        String chapter = resultData.getStringExtra("CHAPTER_ID_TAG");
        int offset = readNumber(resultData, "CHAPTER_NUM_TAG");
        requestChapter(this, chapter, offset, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 14 is the request code of the product screen started for result code 2016 in
        // dispatchMessage. Result 2 requests the chapter; any other result closes the reader when
        // nothing has been shown yet.
        if (requestCode == 14 && resultCode == 2) {
            onPurchaseResult(data);
        } else if (requestCode == 14 && currentPage == null) {
            finish();
        }
    }

    // ------------------------------------------------------------------ loading

    void loadBook() {
        loadState = LoadState.EInit;
        // Local books load without network. An online book offline only shows the hint and leaves
        // the retry to onResume or the network receiver.
        if (localBook == null && localText == null && !NetworkMonitor.getInstance(this).isConnected()) {
            reconnectPending = true;
            Toast.makeText(this, getString(R.string.network_error_hint), Toast.LENGTH_LONG).show();
            return;
        }
        LoginModel.getInstance(this);
        requestChapter(this, pendingChapterId, pendingOffset, pendingDirection);
    }

    void refreshLoginState(boolean loggedIn) {
        LoginModel.getInstance(this);
        // The flag is cleared because the bookmarks seen so far may belong to the previous user.
        // refreshBookmarkState sets it again on the next page shown.
        bookmarkState.setBookmarked(false);
        if (toolsBar != null) {
            updateToolsState();
        }
    }

    void openPendingContent() {
        Intent info = pendingOpenInfo;
        pendingOpenInfo = null;
        onPurchaseResult(info);
    }

    void onNetworkRestored() {
        reconnectPending = false;
        // With no pages yet, the whole book is loaded after login. With pages, only the page is
        // reloaded.
        if (pages.isEmpty()) {
            LoginHelper.login(this, new ReloadBookAction(this));
        } else {
            LoginHelper.login(this, new ReloadPageAction(this));
        }
    }

    void onRequestFailed() {
        hideLoadingDialog();
        loadState = LoadState.EIdle;
        // A failure before any page is shown closes the reader.
        if (currentPage == null) {
            finish();
        }
    }

    /**
     * Results of the presenters, passed on by MessageForwardHandler. key is the result code.
     */
    void dispatchMessage(String key, int what, Object obj) {
        // A key that is not a number becomes -1, which for a chapter answer takes the code < 0
        // branch. For example, "abc" leads to the network error dialog.
        int code;
        try {
            code = Integer.parseInt(key);
        } catch (NumberFormatException e) {
            code = -1;
        }
        switch (what) {
        case 13:
            if (obj == null) {
                // ReloadChapterPresenter has filled in the next chapter of currentChapter.
                if (currentChapter != null && currentChapter.getNextChapterID() != null) {
                    nextChapterId = currentChapter.getNextChapterID();
                }
                // After a session error the chapter itself is asked for again, as ReaderLoginTask does.
                if (currentChapter != null && currentChapter.getContent() == null) {
                    loginTask.execute();
                }
                return;
            }
            // A chapter answer with a document always hides the loading dialog before its result
            // code is checked.
            hideLoadingDialog();
            if (code == 0 && obj instanceof ResponseDocument) {
                ChapterInfo2Rsp chapter = new ChapterInfoParser((ResponseDocument) obj)
                        .parseChapterInfo();
                if (chapter != null) {
                    // A backward request gets offset -1. typesetPages reads a negative offset as
                    // "open at the last page".
                    chapter.offset = pendingDirection < 0 ? -1 : pendingOffset;
                }
                currentChapter = chapter;
                Message msg = loadResultHandler.obtainMessage(0, 0, 0);
                loadResultHandler.sendMessage(msg);
            } else if (code == 7071) {
                // ResendCallback asks again for the chapter held here.
                if (currentChapter == null) {
                    currentChapter = new ChapterInfo2Rsp();
                    currentChapter.setChapterID(pendingChapterId);
                }
                // The 7071 code travels in arg1 so the handler can tell a resend from a ready
                // chapter.
                Message msg = loadResultHandler.obtainMessage(0, code, 0);
                loadResultHandler.sendMessage(msg);
            } else if (code == 2016) {
                // The chapter must be bought first: the product screen; its result 2 (bought)
                // asks for the chapter again (onActivityResult).
                loadState = LoadState.EIdle;
                // The chapter to buy is taken from the answer's chapterID node when present,
                // otherwise from pendingChapterId.
                ArrayList ids = obj instanceof ResponseDocument ? ((ResponseDocument) obj)
                        .getNodes("Response.GetReloadChapterInfoRsp.ChapterInfo.chapterID") : null;
                Intent buy = new Intent(this, com.obletec.bplusc.reader.ChapterProductInfo.class);
                buy.putExtra("CONTENT_ID_TAG", contentId);
                buy.putExtra("CHAPTER_ID_TAG", ids != null && !ids.isEmpty()
                        ? ((ResponseNode) ids.get(0)).getText() : pendingChapterId);
                buy.putExtra("CONTENT_TYPE_TAG", "1");
                buy.putExtra("BOOKNAME_TAG", bookName);
                // Request code 14 pairs with onActivityResult, which reads result 2 as bought.
                startActivityForResult(buy, 14);
            } else if (code < 0) {
                // The request never got an answer: offline, the dialog helper reports it back.
                new ErrorDialogHelper(this).showError(key,
                        new NetworkErrorLoginCallback(this, pendingChapterId));
            } else if ("9002".equals(key) || "9003".equals(key) || "2005".equals(key)
                    || "6000".equals(key)) {
                // The session has ended: log in again, then the chapter is asked for again.
                new ErrorDialogHelper(this).showError(key,
                        new LoginRetryCallback(this, pendingChapterId));
            } else {
                // Any other code shows its message. It closes the reader only when nothing has
                // been shown yet.
                loadState = LoadState.EIdle;
                errorCode = code;
                Toast.makeText(this, ErrorMessages.getMessage(key), Toast.LENGTH_SHORT).show();
                if (currentPage == null) {
                    finish();
                }
            }
            break;
        case 4:
            // addUserBookmark
            if (code == 0 && obj instanceof ResponseDocument) {
                ArrayList nodes = ((ResponseDocument) obj).getNodes("Response.AddUserBookmarkRsp.bookmarkId");
                if (nodes != null && nodes.size() > 0 && !localBookmarks.isEmpty()) {
                    // The answer belongs to the bookmark added last, which is first in the list.
                    localBookmarks.get(0).put("bookmarkId", ((ResponseNode) nodes.get(0)).getText());
                }
            } else if (code != 0) {
                Toast.makeText(this, ErrorMessages.getMessage(key), Toast.LENGTH_SHORT).show();
            }
            break;
        case 6:
            // addFavorite
            if (code == 0) {
                Toast.makeText(this, R.string.abstract_addshelfbookmark_from_bs_successed,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, ErrorMessages.getMessage(key), Toast.LENGTH_SHORT).show();
            }
            break;
        case 38:
            // deleteBookmark
            if (code != 0) {
                Toast.makeText(this, ErrorMessages.getMessage(key), Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    void updateChapterState() {
        loadState = LoadState.EIdle;
        hideLoadingDialog();
    }

    void resetPages() {
        // lastPage keeps the page that was on screen while pages is emptied for a new chapter. The
        // flip buffers forget which page they held.
        pages.clear();
        lastPage = currentPage;
        if (pageBuffers != null) {
            pageBuffers.clearOwners();
        }
    }

    /**
     * Takes over the ids of currentChapter; pendingContent holds its text.
     */
    void updateChapterPages() {
        ChapterInfo2Rsp chapter = currentChapter;
        // All chapter fields, bookContent and chapterOffset are set before typesetPages, which
        // reads them. pendingChapterId follows the chapter now shown so that retries ask for it.
        chapterId = chapter.getChapterID();
        chapterName = chapter.getChapterName();
        prevChapterId = chapter.getPrevChapterID();
        nextChapterId = chapter.getNextChapterID();
        bookContent = pendingContent;
        chapterOffset = chapter.getOffset();
        pendingChapterId = chapterId;
        bookmarkState.setBookmarked(false);
        typesetPages();
    }

    void reloadLeftPage() {
        leftPage = currentPage;
    }

    void reloadRightPage() {
        rightPage = currentPage;
    }

    void refreshLayout() {
        if (toolsBar != null) {
            toolsBar.setTitle(chapterName != null ? chapterName : bookName);
        }
        updateToolsState();
        refreshView();
    }

    void notifyPageChanged() {
        // From here on currentChapter is the chapter on screen again.
        if (currentChapter == null) {
            currentChapter = previousChapter;
        }
        if (progressBar != null) {
            updateProgressBar();
        }
        // Every page change writes chapter and offset to the preferences, which readIntent reads
        // when no chapter is given.
        saveProgress();
        // When reading aloud goes on across a page change, the new page is read from its start.
        if (ttsRunning && ttsPlayer != null && ttsPlayer.isPlaying()) {
            ttsPlayer.start();
        }
    }

    /**
     * Splits bookContent into pages that fit the page view and shows the page at chapterOffset.
     */
    void typesetPages() {
        if (bookContent == null || contentView == null) {
            return;
        }
        // When a page is on screen, its start index is kept across a new layout, for example after
        // a font change. Otherwise chapterOffset decides.
        int keep = currentPage != null && !pages.isEmpty() ? currentPage.getStartIndex() : chapterOffset;
        pages.clear();
        int length = bookContent.length();
        int start = 0;
        // Each page runs from start to pageEnd(start), which must be greater than start for the
        // loop to move on. For example, a 2500 character text with ends 1000, 2000 and 2500 gives
        // three pages starting at 0, 1000 and 2000.
        while (start < length) {
            int end = contentView.pageEnd(bookContent, start);
            ReaderPage page = new ReaderPage();
            page.setContent(bookContent.substring(start, end));
            page.startIndex = start;
            page.endIndex = end;
            pages.add(page);
            start = end;
        }
        // Empty text still gets one empty page, so showPageAt always has a page to show.
        if (pages.isEmpty()) {
            ReaderPage page = new ReaderPage();
            page.setContent("");
            pages.add(page);
        }
        int index = pages.size() - 1;
        // The page shown is the last one starting at or before keep. With starts 0, 1000 and 2000
        // and keep 1500, index 1 is shown. A negative keep skips the search and shows the last
        // page.
        if (keep >= 0) {
            index = 0;
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).getStartIndex() <= keep) {
                    index = i;
                }
            }
        }
        showPageAt(index);
    }

    void updatePageSize() {
        if (contentView != null) {
            // The font size and line space go to the view first, since they change where pageEnd
            // breaks pages.
            contentView.setFontSize(pageSettings.fontSize, lineSpace);
        }
        if (screenWidth > 0 && screenHeight > 0) {
            if (pageBuffers != null) {
                pageBuffers.releaseAll();
            }
            // The old buffers are released before new ones of the current screen size replace
            // them.
            pageBuffers = new PageBufferPool(screenWidth, screenHeight);
            // Thirds of the page: the corners and sides turn it, the middle is the tools bar's.
            int w = screenWidth / 3;
            int h = screenHeight / 3;
            flipController.setPageSize(screenWidth, screenHeight);
            // For a 1080 by 1920 screen, w is 360 and h is 640. The rects are (0,0,360,640),
            // (0,1280,360,1920), (720,0,1080,640) and (720,1280,1080,1920).
            flipController.setPageRects(new Rect(0, 0, w, h), new Rect(0, 2 * h, w, screenHeight),
                    new Rect(2 * w, 0, screenWidth, h), new Rect(2 * w, 2 * h, screenWidth, screenHeight));
        }
    }

    void applyDisplayMode(int mode) {
        displayMode = mode;
        // Applying the night mode again makes the views redraw with the mode just chosen.
        applyNightMode(this, isNightMode);
        refreshView();
    }

    void initView() {
        // This builds the tools bar, the settings panel host, the chapter list and the panel
        // receiver on rootView. It is meant to run once, after onCreate built the layout.
        viewInitialized = true;
        RelativeLayout layout = (RelativeLayout) rootView;
        toolsBar = new ReaderToolsBar(this);
        toolsBar.setListener(new ReaderToolbarListener(this));
        toolsBar.setTitle(bookName);
        toolsBar.setNightMode(isNightMode);
        layout.addView(toolsBar, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        panelController = new PanelController(this, layout);
        chapterListView = new ChapterListView(this);
        ((FrameLayout) chapterListLayout).addView(chapterListView);
        // Sliding the page back over the chapter panel closes it.
        registerReceiver(panelReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onDownloadStart();
            }
        }, new IntentFilter("READER_PAGE_com.melderio.client.dsxs"), Context.RECEIVER_NOT_EXPORTED);
        bookmarkView = new BookmarkView(this);
        // A saved brightness is applied only while the system level is not followed. When no value
        // was saved, -1 leaves the window at the system level.
        if (!useSystemBrightness) {
            loadBrightness();
            applyBrightness();
        }
    }

    // ------------------------------------------------------------------ paging

    private void showPageAt(int index) {
        // Out-of-range indexes are ignored, including the -1 that indexOf gives for a page not in
        // the list.
        if (index < 0 || index >= pages.size()) {
            return;
        }
        currentPage = pages.get(index);
        currentPage.attachment = null;
        lastPage = currentPage;
        chapterOffset = currentPage.getStartIndex();
        // The view gets a one-based page number and the page count. Index 0 of 5 pages shows as 1
        // of 5.
        contentView.setPage(currentPage, chapterName, index + 1, pages.size());
        refreshBookmarkState();
    }

    void goToPreviousPage() {
        int index = pages.indexOf(currentPage);
        // On the first page, or when currentPage is not in pages, the turn asks for the previous
        // chapter instead.
        if (index > 0) {
            showPageAt(index - 1);
            flipState = 1;
        } else {
            pageFlipSkipped = true;
            flipState = 0;
            goToPreviousChapter();
        }
    }

    void goToNextPage() {
        int index = pages.indexOf(currentPage);
        // On the last page, or when currentPage is not in pages, the turn asks for the next
        // chapter.
        if (index >= 0 && index < pages.size() - 1) {
            showPageAt(index + 1);
            flipState = 2;
        } else {
            pageFlipSkipped = true;
            flipState = 0;
            goToNextChapter();
        }
    }

    void goToPreviousChapter() {
        lastAction = currentAction;
        // On the first chapter, the turn only shows a hint.
        if (prevChapterId == null || prevChapterId.length() == 0) {
            Toast.makeText(this, R.string.chapter_first_page, Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentPage != null) {
            saveCurrentPosition();
        }
        // Direction -1 opens the previous chapter at its last page.
        requestChapter(this, prevChapterId, 0, -1);
    }

    void goToNextChapter() {
        lastAction = currentAction;
        if (nextChapterId == null || nextChapterId.length() == 0) {
            // Past the last chapter there is nothing to load.
            return;
        }
        if (currentPage != null) {
            saveCurrentPosition();
        }
        // The next chapter opens at its first page, offset 0.
        requestChapter(this, nextChapterId, 0, 1);
    }

    Bitmap buildPageBitmap(PageBuffer buffer) {
        // The page on screen is drawn into the buffer, and the buffer is marked as holding it.
        pageTurner.showPage(buffer, false);
        flipInProgress = false;
        return buffer.getBitmap();
    }

    void refreshCurrentPage() {
        refreshView();
    }

    void clearPageView() {
        pageView = null;
    }

    void clearPageCache() {
        pageCache.clear();
    }

    int getReadingPosition() {
        if (currentPage == null || pages.isEmpty()) {
            return 0;
        }
        // The percentage counts the page on screen as read, with integer division. Page 3 of 8
        // gives 300 / 8 = 37, and the last page gives 100.
        return (pages.indexOf(currentPage) + 1) * 100 / pages.size();
    }

    void seekToProgress(int percent) {
        lastAction = ReaderAction.SEEKBAR;
        if (pages.isEmpty()) {
            return;
        }
        // For 8 pages, 50 gives index 4 and 100 gives 8, which is clamped to the last index, 7.
        int index = percent * pages.size() / 100;
        if (index >= pages.size()) {
            index = pages.size() - 1;
        }
        showPageAt(index);
        if (progressBar != null) {
            progressBar.setResetEnabled(true);
        }
        // restorePosition holds the page start that prepareReturnView saved before the jump, so
        // resetSeekProgress can return there.
        restorePosition = Integer.valueOf(savedSeekProgress);
    }

    void resetSeekProgress(int startIndex) {
        lastAction = null;
        int index = 0;
        for (int i = 0; i < pages.size(); i++) {
            // The page shown is the last one starting at or before startIndex, or the first page
            // when none does.
            if (pages.get(i).getStartIndex() <= startIndex) {
                index = i;
            }
        }
        showPageAt(index);
        updateProgressBar();
        if (progressBar != null) {
            progressBar.setResetEnabled(false);
        }
    }

    void prepareReturnView() {
        restorePosition = null;
        if (currentPage != null) {
            savedSeekProgress = currentPage.getStartIndex();
        }
    }

    void updateProgressBar() {
        if (progressBar != null) {
            progressBar.setProgress(currentChapter, getReadingPosition());
        }
    }

    void saveCurrentPosition() {
        if (currentPage != null) {
            // The pending fields are what loadPage, loadBook and the retry callbacks open next.
            // Direction 0 opens at the saved offset rather than at a chapter end.
            pendingOffset = currentPage.getStartIndex();
            pendingChapterId = chapterId;
            pendingDirection = 0;
        }
    }

    void saveProgress() {
        saveCurrentPosition();
        // commit writes the preferences at once, before the activity can go away.
        getSharedPreferences("BookReader", MODE_PRIVATE).edit()
                .putString(progressKey() + "_chapter", chapterId)
                .putInt(progressKey() + "_offset", pendingOffset).commit();
    }

    /** Where the reading position is kept: a book's text file has its own, apart from its chapters. */
    private String progressKey() {
        // For contentId "123", chapters are stored under "123", and the .txt copy under
        // "123_text".
        return localText != null ? contentId + "_text" : contentId;
    }

    void refreshView() {
        if (contentView != null) {
            contentView.invalidate();
        }
    }

    // ------------------------------------------------------------------ bookmarks and tools

    private void removeLocalBookmark(String chapter, String position) {
        // The list is walked backwards so that removing an entry does not skip the one after it. A
        // null chapter matches nothing.
        for (int i = localBookmarks.size() - 1; i >= 0; i--) {
            HashMap<String, String> mark = localBookmarks.get(i);
            if (chapter != null && chapter.equals(mark.get("chapterID"))
                    && position.equals(mark.get("location"))) {
                localBookmarks.remove(i);
            }
        }
    }

    private String findBookmarkId(String chapter, String position) {
        for (HashMap<String, String> mark : localBookmarks) {
            if (chapter != null && chapter.equals(mark.get("chapterID"))
                    && position.equals(mark.get("location"))) {
                // Returns the first match's id. This is null when the server has not answered for
                // that bookmark yet.
                return mark.get("bookmarkId");
            }
        }
        return null;
    }

    private void refreshBookmarkState() {
        boolean marked = false;
        if (currentPage != null) {
            String position = String.valueOf(currentPage.getStartIndex());
            for (HashMap<String, String> mark : localBookmarks) {
                if (chapterId != null && chapterId.equals(mark.get("chapterID"))
                        && position.equals(mark.get("location"))) {
                    marked = true;
                }
            }
        }
        bookmarkState.setBookmarked(marked);
        updateToolsState();
    }

    void updateToolsState() {
        if (toolsBar != null) {
            toolsBar.setBookmarked(bookmarkState.bookmarked);
            if (bookType != BookType.ONLINE) {
                toolsBar.showOffline();
            } else {
                toolsBar.showOnline();
            }
        }
    }

    /**
     * The tools bar is toggled only when isToolsBarVisible() is false, the same state the back key
     * toggles. Then the chapter panel is shown and its list refreshed.
     */
    void openPanel() {
        if (toolsBar != null && !toolsBar.isToolsBarVisible()) {
            toolsBar.toggleToolsBar();
        }
        chapterListLayout.setVisibility(View.VISIBLE);
        chapterListView.refresh();
        // While the panel shows, the page can be slid back and forth over it.
        PageScrollLayout scrollLayout = (PageScrollLayout) chapterListLayout.getParent();
        scrollLayout.setCustomTouch(true);
        scrollLayout.scrollToEnd();
    }

    void leaveReaderPage() {
        if (currentPage != null) {
            // The position is saved first, so the system bookmark carries the offset of the page
            // on screen through pendingOffset.
            saveProgress();
            // Where the book was left is what recently read lists and opens again.
            Bundle bundle = new Bundle();
            bundle.putString("contentID", contentId);
            bundle.putString("chapterID", chapterId);
            bundle.putString("position", String.valueOf(pendingOffset));
            new com.obletec.bplusc.presenter.AddSystemBookmarkPresenter(this, presenterHandler).sendRequest(bundle);
        }
        finish();
    }

    void onShareDialogDismissed() {
        exitShareMode();
    }

    void exitShareMode() {
        pageFlipping = false;
        clearSelection();
    }

    void clearSelection() {
        selectedText = null;
        if (shareView != null) {
            shareView.hide();
        }
    }

    // ------------------------------------------------------------------ display settings

    void loadBrightness() {
        // getPreferences uses the activity's own file, not the "BookReader" preferences. The
        // default -1 means the system level.
        brightness = getPreferences(MODE_PRIVATE).getFloat("brightness", -1f);
    }

    void applyBrightness() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // -1 hands window brightness back to the system.
        params.screenBrightness = useSystemBrightness ? -1f : brightness;
        getWindow().setAttributes(params);
    }

    void handleItemSelected(ReaderAction action) {
        handleItemAction(action);
    }

    void handleItemAction(ReaderAction action) {
        switch (action) {
        case FONTINCREASE:
            // The font size moves in steps of 2 between 12 and 40. For example, 20 becomes 22, and
            // 40 stays 40.
            if (pageSettings.fontSize < 40) {
                pageSettings.fontSize += 2;
            }
            break;
        case FONTDECREASE:
            if (pageSettings.fontSize > 12) {
                pageSettings.fontSize -= 2;
            }
            break;
        case LIGHTUP:
            useSystemBrightness = false;
            // Starting from the system level (-1), the first step begins at 0.5, so LIGHTUP gives
            // 0.6 and LIGHTDOWN gives 0.4. Values stay within 0.1 and 1. Brightness returns early,
            // without saving a font size or typesetting again.
            brightness = Math.min(1f, (brightness < 0 ? 0.5f : brightness) + 0.1f);
            applyBrightness();
            getPreferences(MODE_PRIVATE).edit().putFloat("brightness", brightness).commit();
            return;
        case LIGHTDOWN:
            useSystemBrightness = false;
            brightness = Math.max(0.1f, (brightness < 0 ? 0.5f : brightness) - 0.1f);
            applyBrightness();
            getPreferences(MODE_PRIVATE).edit().putFloat("brightness", brightness).commit();
            return;
        default:
            return;
        }
        // Only the font branches get here. The size is saved, and the pages are laid out again at
        // the same reading place.
        ReaderPreferences.setFontSize(pageSettings.fontSize);
        ReaderPreferences.commit();
        updatePageSize();
        typesetPages();
    }

    void handleFormatChanged(ReaderAction action) {
        switch (action) {
        case FORMATCOMPACT:
            // Compact is 1.0, loose is 1.5, and any other action is 1.25. The pages are then laid
            // out again.
            lineSpace = 1.0f;
            break;
        case FORMATLOOSE:
            lineSpace = 1.5f;
            break;
        default:
            lineSpace = 1.25f;
            break;
        }
        ReaderPreferences.setLineSpace(lineSpace);
        ReaderPreferences.commit();
        updatePageSize();
        typesetPages();
    }

    void handlePageModeChanged(ReaderAction action) {
        // The numbers the settings panel reads back (applySettings): 0 none, 1 simulate,
        // 2 smooth (the default), 3 translate.
        switch (action) {
        case FLIPSIMULATE:
            flipMode = 1;
            break;
        case FLIPTRANSLATE:
            flipMode = 3;
            break;
        case FLIPNONE:
            flipMode = 0;
            break;
        default:
            flipMode = 2;
            break;
        }
        // Only the preference is set here. The pages are not laid out again, since the mode
        // changes how pages turn, not how they break.
        ReaderPreferences.setFlippingMode(flipMode);
    }

    void handleItemTapped(ReaderAction action) {
        switch (action) {
        case THEMEGREEN:
            // The numbers are those themeMode keeps. Any action not listed here sets the default
            // theme, 0.
            themeMode = 1;
            break;
        case THEMESHEEPSKIN:
            themeMode = 2;
            break;
        case THEMEPINK:
            themeMode = 3;
            break;
        case THEMEDARK:
            themeMode = 4;
            break;
        default:
            themeMode = 0;
            break;
        }
        ReaderPreferences.setBookReaderTheme(themeMode);
        ReaderPreferences.commit();
        contentView.setTheme(themeMode);
        refreshView();
    }

    void handleFontChanged(ReaderAction action) {
        String name = null;
        switch (action) {
        case FONTSONGDYNASTY:
            name = "\u6c49\u4eea\u4e66\u5b8b\u4e8cK Regular";
            break;
        case FONTPRINTED:
            name = "\u6c49\u4eea\u6977\u4f53K Regular";
            break;
        case FONTGROUP:
            name = "\u7fbf\u521b\u4f18\u5706K Regular";
            break;
        default:
            break;
        }
        // Any other action saves null and draws with no font file. The pages are laid out again
        // because a new font changes where they break.
        ReaderPreferences.setDefaultFont(name);
        ReaderPreferences.commit();
        contentView.setTypefaceFile(name == null ? null : fontHelper.fonts.get(name));
        typesetPages();
    }

    // ------------------------------------------------------------------ TTS

    void switchTtsMode(boolean online) {
        ttsOnline = online;
        ReaderPreferences.setTtsVoiceOnline(online);
        ReaderPreferences.commit();
        // A running reader restarts so that the new voice source takes effect from the start of
        // the page.
        if (ttsRunning) {
            restartTts();
        }
    }

    /**
     * The tools bar's read-aloud button: the bar goes, the page on screen is read and the TTS
     * menu is shown.
     */
    void startTts() {
        if (toolsBar != null && !toolsBar.isToolsBarVisible()) {
            toolsBar.toggleToolsBar();
        }
        // restartTts must come before showMore, because it creates ttsMenu on first use.
        restartTts();
        TtsNotificationManager.getInstance(this).setTickerText(bookName);
        ttsMenu.showMore();
    }

    /**
     * Play/pause of the TTS menu and of its notification.
     */
    void toggleTtsPlay() {
        if (ttsPlayer != null && ttsPlayer.isPlaying()) {
            ttsPlayer.pause();
            TtsNotificationManager.getInstance(this).showStartState();
        } else {
            // Resuming restarts the page from its start rather than from where it paused.
            restartTts();
        }
    }

    void resetTtsState() {
        ttsRetryCount = 0;
        if (ttsPlayer != null) {
            ttsPlayer.pause();
        }
    }

    void applyTtsProgress(int progress) {
        int index = 0;
        // progress is a character index. The page shown is the last one starting at or before it.
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getStartIndex() <= progress) {
                index = i;
            }
        }
        showPageAt(index);
    }

    void updateMenuState() {
        if (ttsPlayer != null && ttsPlayer.menuWindow != null && ttsPlayer.menuWindow.isShowing()) {
            // A paused player shows the play action. Otherwise the finish action is shown, and
            // updateMenu closes the menu for it.
            ttsPlayer.updateMenu(ttsMenu, ttsPlayer.isPaused()
                    ? ReaderAction.TTSPLAYBUTTON : ReaderAction.TTSFINISHBUTTON);
        }
    }

    void handleMenuItemChecked(ReaderAction action) {
        if (action == ReaderAction.TTS_ONLINE) {
            switchTtsMode(true);
        } else if (action == ReaderAction.TTS_LOCAL) {
            switchTtsMode(false);
        }
    }

    // ------------------------------------------------------------------ loading dialog

    private android.app.ProgressDialog loadingDialog;

    void showLoadingDialog() {
        if (destroyed) {
            return;
        }
        // The dialog is created once and reused. Cancelling it runs WaitCancelListener.
        if (loadingDialog == null) {
            loadingDialog = new android.app.ProgressDialog(this);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(android.content.DialogInterface dialog) {
                    new WaitCancelListener(BookReader.this).cancel();
                }
            });
        }
        // Repeated calls show it only once.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // ------------------------------------------------------------------ parts

    /** Font size of the pages. */
    static final class PageSettings {
        /**
         * onCreate replaces this default with the saved size.
         */
        int fontSize = 20;
    }

    /** Bookmark flag of the page on screen. */
    static final class BookmarkState {
        boolean bookmarked;
        boolean collected;

        void setBookmarked(boolean value) {
            bookmarked = value;
        }

        boolean isCollected() {
            return collected;
        }
    }

    /** Lock flag of the reader; while locked, taps and long presses do nothing. */
    static final class ReaderState {
        boolean locked;

        boolean isLocked() {
            return locked;
        }
    }

    /** Shows one settings panel at a time at the bottom of the screen. */
    static final class PanelController {
        private final BookReader reader;
        private final RelativeLayout parent;
        private View shown;
        private ReaderAction shownAction;

        PanelController(BookReader reader, RelativeLayout parent) {
            this.reader = reader;
            this.parent = parent;
        }

        void show(View panel, ReaderAction action) {
            // Showing a different panel removes the one shown, then adds the new one at the
            // bottom. Showing the same panel again only records the action.
            if (shown != panel) {
                hide();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                parent.addView(panel, params);
            }
            shown = panel;
            shownAction = action;
        }

        void hide() {
            if (shown != null) {
                parent.removeView(shown);
            }
            shown = null;
            shownAction = null;
        }

        boolean isShowing() {
            return shown != null;
        }

        ReaderAction getShownAction() {
            return shownAction;
        }

        int shownHeight() {
            // 0 when no panel is shown, and also before the panel's first layout.
            return shown == null ? 0 : shown.getHeight();
        }
    }

    /** Holds the page view; contentView is the view that draws the page text. */
    static final class PageContainer extends RelativeLayout {
        View contentView;

        PageContainer(Context context) {
            super(context);
        }
    }

    /** A view laid over the page while it flips. */
    static class PageView extends View {
        PageView(Context context) {
            super(context);
        }

        void dismiss() {
            setVisibility(View.GONE);
        }

        void recycle() {
            setBackgroundDrawable(null);
        }
    }

    /** Shown over the page until the first layout pass. */
    static final class SplashView extends View {
        SplashView(Context context) {
            super(context);
        }

        void hide() {
            setVisibility(View.GONE);
        }
    }

    /** Loads a page into the page view. */
    static final class PageLoader {
        private final BookReader reader;

        PageLoader(BookReader reader) {
            this.reader = reader;
        }

        void loadPage(ReaderPage page, boolean reload) {
            // Image pages, or a reload, go through BookReader.loadPage, which may ask for the
            // chapter again. Text pages are only redrawn.
            if (page instanceof ImagePage || reload) {
                BookReader.loadPage(reader, reload);
            } else {
                reader.refreshView();
            }
        }
    }

    /** Draws pages into the flip buffers. */
    static final class PageTurner {
        private final BookReader reader;

        PageTurner(BookReader reader) {
            this.reader = reader;
        }

        void showPage(PageBuffer buffer, boolean animate) {
            if (buffer == null) {
                return;
            }
            Canvas canvas = buffer.getCanvas();
            // Without a canvas nothing is drawn, but the buffer is still marked as holding the
            // page on screen.
            if (canvas != null) {
                reader.contentView.draw(canvas);
            }
            buffer.setOwner(reader.currentPage);
        }

        void cancel() {
            reader.flipInProgress = false;
        }
    }

    /** Reacts to network changes while pages flip. */
    static final class PageFlipper {
        private final BookReader reader;

        PageFlipper(BookReader reader) {
            this.reader = reader;
        }

        void onNetworkChanged() {
            // Losing the network while a chapter is awaited marks it for retry. In every other
            // case the flag is cleared, and a returning network is not handled here.
            if (!NetworkMonitor.getInstance(reader.activity).isConnected()) {
                reader.reconnectPending = reader.loadState == LoadState.EWaitingData;
            }
        }
    }

    /** Installed font plugins, by font name. */
    static final class FontHelper {
        String fontDirectory;
        final Map<String, String> fonts = new HashMap<String, String>();

        /**
         * The installed font plugins under directory: each plugin's font name to its .ttf file.
         */
        void loadFonts(String directory) {
            fontDirectory = directory;
            fonts.clear();
            AbsPluginBuilder[] plugins = { new Plugin0301(), new Plugin0302(), new Plugin0303() };
            for (AbsPluginBuilder plugin : plugins) {
                PluginInfoData info = plugin.buildPluginInfo(appContext);
                // Only installed plugins unpacked under the given directory count. listFiles gives
                // null for a path that is not a directory, which adds no font.
                File[] files = info.installed && info.path.startsWith(directory)
                        ? new File(info.path).listFiles() : null;
                for (int i = 0; files != null && i < files.length; i++) {
                    // The first .ttf in the plugin folder is used, keyed by the plugin's
                    // packageName. A later plugin with the same name replaces it.
                    if (files[i].getName().endsWith(".ttf")) {
                        fonts.put(info.packageName, files[i].getAbsolutePath());
                        break;
                    }
                }
            }
        }

        boolean handleTouch(MotionEvent event) {
            // Always false, so it takes no touch.
            return false;
        }
    }

    /** Told when the font plugins have been reloaded. */
    interface FontListener {
        void onFontsLoaded(String directory);
    }

    /** Told when a plugin of kind "04" has been unzipped. */
    interface PluginHandler {
        void onPluginUnzipped();
    }

    /** Told when the skin switches between day and night. */
    interface SkinListener {
        void onSkinChanged(boolean night);
    }

    /** Refreshes the bookmark list of the chapter panel. */
    static final class BookmarkView {
        private final BookReader reader;

        BookmarkView(BookReader reader) {
            this.reader = reader;
        }

        void refresh(boolean force) {
            // The force flag makes no difference here. It recomputes the bookmark flag of the page
            // on screen.
            reader.refreshBookmarkState();
        }
    }

    /** The TTS menu, shown in a popup at the bottom of the screen. */
    static final class TtsMenu {
        private final BookReader reader;
        final TTSMoreView view;
        final PopupWindow window;

        TtsMenu(BookReader reader) {
            this.reader = reader;
            view = new TTSMoreView(reader);
            view.setCallback(reader.ttsActionListener);
            view.setProgressListener(new PageIndexListener(reader));
            // The popup spans the width and sits at the bottom of rootView when shown.
            window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        void showMore() {
            if (!window.isShowing()) {
                window.showAtLocation(reader.rootView, android.view.Gravity.BOTTOM, 0, 0);
            }
        }

        void dismiss() {
            if (window.isShowing()) {
                window.dismiss();
            }
        }
    }

    /** Adds the book to the user's favorites ("addFavorite") after login. */
    static final class CollectTask extends LoginTask {
        private final BookReader reader;

        CollectTask(BookReader reader) {
            this.reader = reader;
        }

        @Override
        public void execute() {
            Bundle bundle = new Bundle();
            bundle.putString("contentId", reader.contentId);
            new com.obletec.bplusc.presenter.AddFavoritePresenter(reader, reader.presenterHandler)
                    .sendRequest(bundle);
        }
    }

    /** Runs the entries of the "more" panel after login. */
    static final class MoreItemListener implements MoreViewItemListener {
        private final BookReader reader;

        MoreItemListener(BookReader reader) {
            this.reader = reader;
        }

        @Override
        public void onItemClick(ReaderAction action) {
            // The more panel closes first. Every entry except the ticket dialog runs only after
            // LoginHelper.login.
            reader.panelController.hide();
            switch (action) {
            case SHAREBUTTON:
                LoginHelper.login(reader, new ShowDialogAction(reader));
                break;
            case RECOMMENDBUTTON:
                LoginHelper.login(reader, new OpenRecommendAction(reader));
                break;
            case TICKETBUTTON:
                com.obletec.bplusc.reader.BuyTicketDialog dialog =
                        new com.obletec.bplusc.reader.BuyTicketDialog(reader);
                dialog.setListener(new BuyTicketDialogListener(reader, dialog));
                dialog.setMessage(reader.priceDesc);
                dialog.show();
                break;
            case SCOREBUTTON:
                LoginHelper.login(reader, new ScoringAction(reader));
                break;
            case COMMENTBUTTON:
                LoginHelper.login(reader, new OpenWebPageAction(reader));
                break;
            case PRESENTBUTTON:
                LoginHelper.login(reader, new OpenPresentBookAction(reader));
                break;
            default:
                break;
            }
        }
    }

    /** Speech engine handle. */
    static final class TtsEngine {
        private final BookReader reader;
        private android.speech.tts.TextToSpeech speech;

        TtsEngine(BookReader reader) {
            this.reader = reader;
        }

        android.speech.tts.TextToSpeech get() {
            if (speech == null) {
                // The engine is built on first use with the application context and kept until
                // release.
                speech = new android.speech.tts.TextToSpeech(reader.getApplicationContext(),
                        new android.speech.tts.TextToSpeech.OnInitListener() {
                            @Override
                            public void onInit(int status) {
                                // Reading that began before the engine was ready starts now.
                                if (status == android.speech.tts.TextToSpeech.SUCCESS && reader.ttsRunning
                                        && reader.ttsPlayer != null && reader.ttsPlayer.isPlaying()) {
                                    reader.ttsPlayer.start();
                                }
                            }
                        });
                speech.setOnUtteranceProgressListener(new android.speech.tts.UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        // The page has been read: turn it and read on.
                        reader.readerHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (reader.ttsRunning && reader.ttsPlayer != null
                                        && reader.ttsPlayer.isPlaying()) {
                                    ReaderPage read = reader.currentPage;
                                    reader.goToNextPage();
                                    // If the page changed, the new one is read.
                                    if (reader.currentPage != read) {
                                        reader.ttsPlayer.start();
                                    } else if (reader.loadState != LoadState.EWaitingData) {
                                        // The book's last page has been read.
                                        finishTts();
                                    }
                                    // Otherwise the next chapter is on its way and is read
                                    // when it is shown (notifyPageChanged).
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(String utteranceId) {
                        // ReaderHandler restarts reading, up to five times.
                        Message msg = reader.readerHandler.obtainMessage(1);
                        Bundle data = new Bundle();
                        data.putInt("errorCode", 1);
                        msg.setData(data);
                        reader.readerHandler.sendMessage(msg);
                    }
                });
            }
            return speech;
        }

        void release() {
            if (speech != null) {
                // After shutdown, the field is cleared so the next get builds a fresh engine.
                speech.shutdown();
                speech = null;
            }
        }
    }

    /** Reads the page on screen aloud. */
    static final class TtsPlayer {
        private final BookReader reader;
        PopupWindow menuWindow;
        private boolean playing;
        private boolean paused;

        TtsPlayer(BookReader reader) {
            this.reader = reader;
        }

        void start() {
            ReaderPage page = reader.currentPage;
            if (page != null && page.getContent() != null) {
                // QUEUE_FLUSH drops anything still queued, and the utterance id is "page". playing
                // becomes true even when the page has no text to speak.
                reader.ttsEngine.get().speak(page.getContent(),
                        android.speech.tts.TextToSpeech.QUEUE_FLUSH, null, "page");
            }
            playing = true;
            paused = false;
        }

        boolean isPlaying() {
            return playing;
        }

        boolean isPaused() {
            return paused;
        }

        void pause() {
            // If ttsEngine exists but has been released, get() builds a new speech engine only to
            // stop it.
            if (reader.ttsEngine != null) {
                reader.ttsEngine.get().stop();
            }
            paused = true;
            playing = false;
        }

        void stop() {
            // After stop, both playing and paused are false. After pause, only paused is true.
            pause();
            paused = false;
        }

        /** The last action shown in the TTS menu. */
        ReaderAction menuAction;

        void updateMenu(TtsMenu menu, ReaderAction action) {
            menuAction = action;
            // Only the finish action closes the menu.
            if (menu != null && action == ReaderAction.TTSFINISHBUTTON) {
                menu.dismiss();
            }
        }
    }
}
