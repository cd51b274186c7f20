/*
 * Runs a full-screen picture reader for one comic. The chapter to open comes from the intent or
 * from the kept bookmark. If downloaded zip pages exist they are shown at once, and with a network
 * the server is still asked for the chapter. Presenters post their answers through ResponseHandler
 * to onResponse, which switches on msg.what and leads to showChapter, the order dialog or the
 * product screen. ComicView holds the page list and the bitmaps decoded on worker threads. The
 * activity holds currentPageIndex and chapterInfo, which the menus, auto-play and keepPosition all
 * read. Static fields keep the running instance and the reserve order data beyond a single reader.
 */
package com.obletec.bplusc.reader.comic;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.BookmarkEntry;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.AbsPresenter;
import com.obletec.bplusc.presenter.AddFavoritePresenter;
import com.obletec.bplusc.presenter.AddSystemBookmarkPresenter;
import com.obletec.bplusc.presenter.AddUserBookmarkPresenter;
import com.obletec.bplusc.presenter.ChapterInfoPresenter;
import com.obletec.bplusc.presenter.ContentInfoPresenter;
import com.obletec.bplusc.presenter.RecommendedContentPresenter;
import com.obletec.bplusc.presenter.SubmitVotePresenter;
import com.obletec.bplusc.presenter.SubscribeContentPresenter;
import com.obletec.bplusc.presenter.content.ProductInfoFactory;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.BookmarkCallback;
import com.obletec.bplusc.reader.BookmarkListLoader;
import com.obletec.bplusc.reader.BuyTicketDialog;
import com.obletec.bplusc.reader.ChapterProductInfo;
import com.obletec.bplusc.reader.DisplayView;
import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.ReaderBottomBarScoring;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.CancelListener;
import com.melderio.client.dsxs.R;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The comic reader. It loads the comic's information (getContentInfo) and a chapter
 * (getChapterInfo, CONTENT_ID_TAG / CHAPTER_ID_TAG) and shows its pictures one page at a time,
 * with auto-play. A downloaded chapter (the intent's PATH, or its finished download) is a zip of
 * its pictures, "<chapterId>/<n>.png". Taps at the sides and swipes turn pages, a tap in the
 * middle shows the title bar; where the chapter was left is kept (systembookmark) and reopened. The title bar opens the chapter list, bookmarks, collects and leaves; the more
 * panel recommends, scores, votes and buys; paid chapters are ordered (subscribeContent) after a
 * confirm dialog; at a chapter's end a dialog offers the next chapter or reading again.
 */
public class ComicReader extends CMActivity
{
	private static final String TAG = "ComicReader";

	/**
	 * Set in onCreate. onDestroy clears it only while it still points at that activity, so an
	 * older reader being destroyed does not clear a newer one.
	 */
	private static ComicReader instance;
	/**
	 * These are set from outside through the static setters and read by productId and the order
	 * requests. clearReserve drops reserveType and prepayChargeId, but catalogId stays.
	 */
	private static String reserveType;
	private static String prepayChargeId;
	private static String catalogId;

	/** true until the reader has been set up after the first login. */
	static boolean needInit = true;
	/** The order kept for a resubscribe after login (request type 11). */
	static Bundle resubscribeInfo;
	/** Charge mode of the comic; "3" is the monthly mode. */
	static String chargeMode;

	Context context;
	Context activityContext;
	String contentId;
	String contentName;
	String chapterName;
	/** The chapter whose pages are shown. */
	String pageChapterId;
	String smallLogo;
	String bigLogo;
	/** The page to open the first chapter at (the kept position), or -1. */
	int startPage = -1;
	String trackInfo;
	String ticketCode;
	String priceDesc;
	/**
	 * readIntent replaces this for each new content; openChapter, showChapter and the
	 * next/previous helpers change its ids in place.
	 */
	ChapterState chapterInfo;
	OrderInfo orderInfo;
	/** The product of the chapter that must be bought. */
	ProductInfoFactory.ProductInfo productInfo;
	/**
	 * Set true on each auto-play step, and false when a step finds the chapter's last page.
	 */
	boolean autoPlaying;
	/**
	 * Set by send and cleared by onResponse. While it is true, the back key cancels the request
	 * instead of leaving.
	 */
	boolean isRequesting;
	boolean loginRequired = true;
	int currentState;
	/**
	 * An index into ComicView's page list. setPages sets it to -1 before jumping, so the indicator
	 * also updates when the first page is index 0.
	 */
	int currentPageIndex;
	List bookmarks;

	ReaderMenu readerMenu;
	MenuPopup menuPopup;
	ProgressView progressView;
	View moreView;
	ChapterListView chapterListView;
	PreviewBar previewBar;
	DisplayView playView;
	DisplayView mDisplayView;
	ComicView comicView;
	CustomAlertDialog orderDialog;
	CustomAlertDialog chapterEndDialog;
	CustomAlertDialog bookEndDialog;
	/**
	 * The helper objects are created with the activity and read its fields, such as contentId and
	 * chapterInfo, when they are called, not when they are built.
	 */
	ReaderController readerController = new ReaderController();
	SubscribeManager subscribeManager = new SubscribeManager();
	public ZoomHandler zoomHandler = new ZoomHandler();
	/** Seconds a page shows in auto-play (the play panel's interval). */
	int playInterval = 5;
	String playIntervalText = "5";
	ComicStateListener playSettingListener;
	StartListener startListener;

	/**
	 * Each menu request has a RequestTask of its own type, and execute runs that kind. The next
	 * and previous chapter tasks use separate agent classes.
	 */
	LoginTask addBookmarkAgent = new RequestTask(RequestTask.BOOKMARK);
	LoginTask collectAgent = new RequestTask(RequestTask.COLLECT);
	LoginTask buyTask = new RequestTask(RequestTask.BUY_TICKET);
	LoginTask purchaseTask = new RequestTask(RequestTask.PURCHASE);
	LoginTask recommendTask = new RequestTask(RequestTask.RECOMMEND);
	LoginTask scoreTask = new RequestTask(RequestTask.SCORE);
	LoginTask submitVoteTask = new RequestTask(RequestTask.VOTE);
	LoginTask nextChapterTask = new ComicNextChapterAgent(this);
	LoginTask prevChapterTask = new ComicPrevChapterAgent(this);

	private final ComicScrollListener scrollListener = new ComicScrollListener(this);
	private final CancelListener cancelListener = new ComicCancelListener(this);
	private final ComicOrderReceiver orderReceiver = new ComicOrderReceiver(this);
	private final ResponseHandler responseHandler = new ResponseHandler();
	private final Handler autoPlayHandler = new Handler();
	/**
	 * One auto-play step: it turns to the next page and queues the next step. On the last page it
	 * stops auto-play and opens the chapter-end or book-end dialog instead of queuing again.
	 */
	private final Runnable autoPlayStep = new Runnable()
	{
		@Override
		public void run()
		{
			autoPlaying = true;
			if (comicView != null && !comicView.nextPage())
			{
				autoPlaying = false;
				showChapterEnd();
				return;
			}
			// The re-queue checks the display view's auto-play switch, so switching it off stops
			// the chain after the current step.
			startAutoPlayTimer();
		}
	};
	private FrameLayout rootView;
	private View loadingView;
	private boolean sdcardBusy;

	public static ComicReader getInstance()
	{
		return instance;
	}

	public static void setReserveType(String type)
	{
		reserveType = type;
	}

	public static void setPrepayChargeId(String id)
	{
		prepayChargeId = id;
	}

	public static void setCatalogId(String id)
	{
		catalogId = id;
	}

	/**
	 * Drops the reserve data, so an order is made for the chapter alone.
	 */
	static void clearReserve()
	{
		// catalogId is left as it is, since plain chapter orders still send it.
		reserveType = null;
		prepayChargeId = null;
	}

	static void openNextChapter(ComicReader reader)
	{
		if (reader.chapterInfo != null && reader.chapterInfo.nextChapterId != null)
		{
			// orderNum follows the chapter position: one up for the next chapter, one down for the
			// previous. showChapter overwrites it when the chapter's answer carries orderNum.
			reader.chapterInfo.orderNum++;
			reader.openChapter(reader.chapterInfo.nextChapterId);
		}
	}

	static void openPrevChapter(ComicReader reader)
	{
		if (reader.chapterInfo != null && reader.chapterInfo.prevChapterId != null)
		{
			reader.chapterInfo.orderNum--;
			reader.openChapter(reader.chapterInfo.prevChapterId);
		}
	}

	/**
	 * The order is done: the pending order dialog and resubscribe data are dropped.
	 */
	static void completeOrder(ComicReader reader)
	{
		// Cleared before the dialog check, so the resubscribe data goes even when no order dialog
		// is open.
		resubscribeInfo = null;
		if (reader.orderDialog != null && reader.orderDialog.isShowing())
		{
			reader.orderDialog.dismiss();
		}
	}

	/**
	 * Picture size: standard fits the width, compact shows the whole page, loose enlarges.
	 */
	static void applyFormat(ComicReader reader, ReaderAction format)
	{
		// Nothing changes without a format or before buildViews has made the view.
		if (format == null || reader.comicView == null)
		{
			return;
		}
		// getScale depends on the format (loose multiplies by 1.5), and onDraw fits compact pages
		// to the height as well, so showPage redraws at the new size.
		reader.comicView.format = format;
		reader.comicView.showPage();
		reader.menuPopup.dismiss();
	}

	/**
	 * Page mode: a smooth mode scrolls, the others turn page by page.
	 */
	static void applyPageMode(ComicReader reader, ReaderAction pageMode)
	{
		if (pageMode == null)
		{
			return;
		}
		// The view's selection is updated first and then saved with ReaderPreferences.commit,
		// before the panel closes.
		reader.mDisplayView.updateSelection(pageMode);
		ReaderPreferences.commit();
		reader.menuPopup.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		// a new reader is set up once, whatever an earlier one left
		needInit = true;
		context = this;
		activityContext = this;
		// readIntent must run before buildViews, because ComicView takes startPage as its pending
		// page when it is built.
		readIntent(getIntent());
		buildViews();
		// The receiver is unregistered in onDestroy.
		registerReceiver(orderReceiver, new IntentFilter("com.melderio.client.dsxs.COMICREADER"));
		// Reading starts through the login step; no request is sent from onCreate itself.
		LoginHelper.login(this, new ComicStartAgent(this));
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		String id = intent.getStringExtra("CONTENT_ID_TAG");
		// Asking for the same content again leaves the open reader as it is. For another content
		// the intent is replaced first, so later getIntent reads (PATH, page id, block id) see the
		// new one, and then both requests go out.
		if (id != null && !id.equals(contentId))
		{
			setIntent(intent);
			readIntent(intent);
			requestComicInfo();
			requestChapterContent();
		}
	}

	private void readIntent(Intent intent)
	{
		contentId = intent.getStringExtra("CONTENT_ID_TAG");
		contentName = intent.getStringExtra("BOOKNAME_TAG");
		smallLogo = intent.getStringExtra("SMALL_LOGO_TAG");
		bigLogo = intent.getStringExtra("BIG_LOGO_TAG");
		trackInfo = contentId;
		// A fresh ChapterState drops the neighbour ids and order number of the content read
		// before.
		chapterInfo = new ChapterState();
		chapterInfo.chapterId = intent.getStringExtra("CHAPTER_ID_TAG");
		startPage = -1;
		// A recently-read launch brings its own page and skips the bookmark table.
		if (intent.getBooleanExtra("RECENTLYREAD_FLAG", false))
		{
			startPage = intent.getIntExtra("CHAPTER_NUM_TAG", 0);
			return;
		}
		// Opened again where it was left, unless another chapter is asked for.
		BookmarkEntry mark = BookmarkDatabase.getInstance(this).getBookmark(contentId);
		// For example, with a kept bookmark at chapter c7, page 12: an intent naming no chapter,
		// or c7, opens c7 at page 12. An intent naming c8 opens c8 with startPage -1, which is its
		// first page.
		if (mark != null && mark.chapterId != null
				&& (chapterInfo.chapterId == null || chapterInfo.chapterId.equals(mark.chapterId)))
		{
			chapterInfo.chapterId = mark.chapterId;
			startPage = mark.position;
		}
	}

	/**
	 * The pictures of a downloaded chapter: the intent's PATH for the chapter it names, else the
	 * chapter's finished download; null when there is none.
	 */
	ArrayList<String> localPages(String chapterId)
	{
		// The intent's PATH counts only for the chapter the intent named, or when no chapter is
		// known yet. Any other chapter is looked up in the download table.
		String path = chapterId == null || chapterId.equals(getIntent().getStringExtra("CHAPTER_ID_TAG"))
				? getIntent().getStringExtra("PATH") : null;
		if (path == null || !new File(path).isFile())
		{
			DownloadEntry entry = new DownloadDao(this).queryDownloadByContentAndChapter(contentId, chapterId);
			// Only a download in the finished state counts; any other state is treated as no
			// download.
			path = entry != null && entry.status == DownloadState.DOWNLOAD_FINISH.ordinal() ? entry.path : null;
		}
		if (path == null || !new File(path).isFile())
		{
			return null;
		}
		ArrayList<String> pages = new ArrayList<String>();
		try
		{
			ZipFile zip = new ZipFile(path);
			// With a chapter id, only entries under "<id>/" count. Without one, the first entry
			// that lies in a folder fixes the prefix; an entry whose name starts with '/' cannot
			// fix it.
			String prefix = chapterId == null ? null : chapterId + "/";
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();)
			{
				String name = e.nextElement().getName();
				if (prefix == null && name.indexOf('/') > 0)
				{
					prefix = name.substring(0, name.indexOf('/') + 1);
				}
				if (prefix != null && name.startsWith(prefix) && name.endsWith(".png"))
				{
					pages.add("zip:" + path + "!" + name);
				}
			}
			zip.close();
			if (chapterId == null && prefix != null)
			{
				// A side effect: reading a zip with no chapter id sets the current chapter, for
				// example prefix "c7/" gives chapterId "c7".
				chapterInfo.chapterId = prefix.substring(0, prefix.length() - 1);
			}
		}
		catch (IOException e)
		{
			Logger.error(TAG, "read " + path + " " + e);
			return null;
		}
		// Zip order is not page order, so pages sort by the number in their name. "10.png" comes
		// after "9.png", where text order would put it first; names that are not numbers count as
		// 0.
		Collections.sort(pages, new Comparator<String>()
		{
			@Override
			public int compare(String a, String b)
			{
				return pageNumber(a) - pageNumber(b);
			}
		});
		// An empty list becomes null, so callers treat a zip with no pages the same as no
		// download.
		return pages.isEmpty() ? null : pages;
	}

	static int pageNumber(String source)
	{
		// It takes the text after the last '/' and removes ".png". For example "zip:f!c7/12.png"
		// gives 12.
		String name = source.substring(source.lastIndexOf('/') + 1).replace(".png", "");
		try
		{
			return Integer.parseInt(name);
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	private void buildViews()
	{
		rootView = new ComicFrameLayout(this, this);
		comicView = new ComicView(this);
		comicView.pendingPage = startPage;
		comicView.setOnClickListener(new ComicTapListener(this));
		// Children added later are drawn above earlier ones: the picture first, then the menu, the
		// preview bar and the loading spinner on top.
		rootView.addView(comicView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		readerMenu = new ReaderMenu(this);
		readerMenu.setVisibility(View.GONE);
		rootView.addView(readerMenu, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		previewBar = new PreviewBar(this);
		previewBar.setOnClickListener(new ComicEmptyClickListener2(this));
		rootView.addView(previewBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		ProgressBar bar = new ProgressBar(this);
		loadingView = bar;
		loadingView.setVisibility(View.GONE);
		loadingView.setOnClickListener(new ComicEmptyClickListener(this));
		rootView.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(rootView);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ComicLayoutListener(this));

		menuPopup = new MenuPopup();
		progressView = new ProgressView(this);
		moreView = buildMoreView();
		chapterListView = new ChapterListView();
		playSettingListener = new ComicStateListener(this);
		playView = new DisplayView(this);
		// mDisplayView and playView are the same object; auto-play reads its switch and interval
		// through mDisplayView.
		mDisplayView = playView;
	}

	private View buildMoreView()
	{
		LinearLayout more = new LinearLayout(this);
		more.setBackgroundColor(Color.DKGRAY);
		// A LinearLayout is horizontal by default, so addButton gives each of the five buttons an
		// equal share of the width.
		addButton(more, "推荐", new ComicRecommendListener(this));
		addButton(more, "评分", new ComicScoreListener(this));
		addButton(more, "投票", new ComicSubmitListener(this));
		addButton(more, "月票", new ComicBuyListener(this));
		addButton(more, "收藏", new ComicLoginClickListener(this));
		return more;
	}

	static Button addButton(LinearLayout row, String label, View.OnClickListener listener)
	{
		Button button = new Button(row.getContext());
		button.setText(label);
		button.setOnClickListener(listener);
		// In a vertical row each button stretches to the full width. In a horizontal row it gets
		// width 0 with weight 1, so the buttons split the row evenly.
		row.addView(button, row.getOrientation() == LinearLayout.VERTICAL
				? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				: new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	/**
	 * Called once the login gate lets the reader start.
	 */
	void onLoginSucceeded()
	{
		Logger.debug(TAG, "onLoginSucceeded contentId = " + contentId);
	}

	/**
	 * First set-up: asks for the comic and its chapter, and the bookmarks.
	 */
	void initReader()
	{
		// Cleared first; it is set back only when the current instance is destroyed or a new
		// reader is created.
		needInit = false;
		startListener = new StartListener();
		ArrayList<String> local = localPages(chapterInfo.chapterId);
		// Downloaded pages show at once. Without a network the reader stops here and reads the zip
		// alone; with one, the server is asked anyway, and showChapter keeps the zip pages if they
		// are for the chapter already shown.
		if (local != null)
		{
			showPages(local);
			if (!NetworkMonitor.getInstance(this).isConnected())
			{
				return;
			}
		}
		requestComicInfo();
		requestChapterContent();
		syncBookmark();
	}

	void refreshViews()
	{
		// The background shows around a picture that does not fill the view, but ComicView paints
		// its own area black.
		rootView.setBackgroundColor(ReaderPreferences.isNightTheme() ? Color.BLACK : Color.WHITE);
		progressView.update(true);
		readerMenu.menuPanel.updateLayout();
	}

	/**
	 * A tap on the picture shows or hides the menu.
	 */
	void onContentClick()
	{
		// An open panel is closed first, and the title bar is left as it is on that tap.
		if (menuPopup.isShowing())
		{
			menuPopup.dismiss();
			return;
		}
		if (readerMenu.getVisibility() == View.VISIBLE)
		{
			readerMenu.hide();
		}
		else
		{
			readerMenu.setVisibility(View.VISIBLE);
		}
	}

	void requestComicInfo()
	{
		// It returns silently without a network; the chapter request below is the one that shows
		// the network dialog.
		if (!NetworkMonitor.getInstance(this).isConnected())
		{
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("contentId", contentId);
		bundle.putString("catalogId", catalogId);
		bundle.putString("chapterId", chapterInfo.chapterId);
		bundle.putString("pageId", getIntent().getStringExtra("PAGE_ID_TAG"));
		bundle.putString("blockId", getIntent().getStringExtra("BLOCK_ID_TAG"));
		send(new ContentInfoPresenter(this, responseHandler), bundle);
	}

	void requestChapterContent()
	{
		if (!NetworkMonitor.getInstance(this).isConnected())
		{
			// no network: the network dialog, whose retry goes on reading (request type 10)
			if (!ErrorDialogHelper.isDialogShowing(this))
			{
				new ErrorDialogHelper(this).showError(null, new ComicConnectRetryListener(this, 10));
			}
			return;
		}
		// The answer arrives in onResponse as type 2.
		Bundle bundle = new Bundle();
		bundle.putString("contentId", contentId);
		bundle.putString("chapterId", chapterInfo.chapterId);
		bundle.putString("pageId", getIntent().getStringExtra("PAGE_ID_TAG"));
		bundle.putString("blockId", getIntent().getStringExtra("BLOCK_ID_TAG"));
		send(new ChapterInfoPresenter(this, responseHandler), bundle);
	}

	/**
	 * Orders the chapter shown in the order dialog.
	 */
	void requestPurchase()
	{
		Bundle bundle = new Bundle();
		bundle.putString("contentId", contentId);
		bundle.putString("chapterId", chapterInfo.chapterId);
		bundle.putString("catalogId", catalogId);
		// productId prefers the reserve's prepay charge over the chapter's product.
		bundle.putString("productId", productId());
		send(new SubscribeContentPresenter(this, responseHandler), bundle);
	}

	/**
	 * What an order buys: the reserve's prepay charge, else the chapter's product that its
	 * getChapterInfo answer (2016) named.
	 */
	String productId()
	{
		// For example, with prepayChargeId null and a 2016 answer that gave a product, that
		// product's id is used; with neither, the bundle carries null.
		return prepayChargeId != null ? prepayChargeId : productInfo != null ? productInfo.getProductId() : null;
	}

	/**
	 * Sends the order kept in resubscribeInfo again.
	 */
	void resubscribe()
	{
		// The kept order is used if there is one; otherwise a fresh bundle is built from the
		// chapter shown.
		Bundle bundle = resubscribeInfo != null ? resubscribeInfo : subscribeManager.getSubscribeInfo();
		send(new SubscribeContentPresenter(this, responseHandler), bundle);
	}

	void syncBookmark()
	{
		if (!NetworkMonitor.getInstance(this).isConnected())
		{
			return;
		}
		BookmarkCallback callback = new ComicSubscribeStateListener(this);
		// The loader receives the callback when it is constructed; no reference to it is kept
		// here.
		new BookmarkListLoader(this, callback);
	}

	/**
	 * Goes on where reading stopped: the chapter again, from the page shown.
	 */
	void continueReading()
	{
		// The page is read before the request goes out. If no pages are shown yet, pendingPage
		// keeps its earlier value, such as the start page.
		int page = currentPageIndex;
		requestChapterContent();
		if (comicView.pageCount() > 0)
		{
			comicView.pendingPage = page;
		}
	}

	private void send(AbsPresenter presenter, Bundle bundle)
	{
		// Every request sent through here shows the spinner and sets isRequesting until onResponse
		// runs; keepPosition's request bypasses this.
		isRequesting = true;
		loadingView.setVisibility(View.VISIBLE);
		presenter.sendRequest(bundle);
	}

	/**
	 * The user gave up waiting for a request.
	 */
	void onRequestCancelled()
	{
		loadingView.setVisibility(View.GONE);
		// With nothing on screen there is nothing left to read, so the reader closes.
		if (comicView.pageCount() == 0)
		{
			exitReader();
		}
	}

	/**
	 * Back to the first page of the chapter.
	 */
	void rewindChapter()
	{
		// jumpTo ignores the call when the chapter has no pages.
		comicView.jumpTo(0);
	}

	private void openChapter(String chapterId)
	{
		// Switching chapters from the chapter-end dialog closes it first.
		if (chapterEndDialog != null && chapterEndDialog.isShowing())
		{
			chapterEndDialog.dismiss();
		}
		chapterInfo.chapterId = chapterId;
		ArrayList<String> local = localPages(chapterId);
		if (local != null)
		{
			// Downloaded pages carry no neighbour ids, so the old ones are cleared until the
			// server's answer fills them in.
			chapterInfo.nextChapterId = null;
			chapterInfo.prevChapterId = null;
			showPages(local);
		}
		requestChapterContent();
	}

	void startAutoPlayTimer()
	{
		// Any queued step is removed first, so only one step is ever waiting. playInterval is in
		// seconds: 5 gives 5000 ms.
		autoPlayHandler.removeCallbacks(autoPlayStep);
		if (mDisplayView != null && mDisplayView.getAutoPlayButtonState())
		{
			autoPlayHandler.postDelayed(autoPlayStep, playInterval * 1000L);
		}
	}

	void resetAutoPlayTimer()
	{
		autoPlayHandler.removeCallbacks(autoPlayStep);
	}

	void exitReader()
	{
		// keepPosition must run before finish, because it returns early once the activity is
		// finishing.
		resetAutoPlayTimer();
		keepPosition();
		finish();
	}

	/**
	 * Where the comic was left: the chapter and page shown, kept in the bookmark table and, with a
	 * network, told to the server (addSystemBookmark).
	 */
	void keepPosition()
	{
		// Nothing is kept until a chapter's pages have been shown, since pageChapterId is set only
		// in showPages.
		if (pageChapterId == null || isFinishing())
		{
			return;
		}
		int count = comicView.pageCount();
		// The percentage uses integer division: index 9 of 40 pages gives (9 + 1) * 100 / 40 = 25,
		// stored as "25%". With no pages it is "0".
		BookmarkDatabase.getInstance(this).saveBookmark(contentId, contentName, 2, pageChapterId, chapterName,
				smallLogo, bigLogo, currentPageIndex, count == 0 ? "0" : (currentPageIndex + 1) * 100 / count + "%");
		if (NetworkMonitor.getInstance(this).isConnected())
		{
			Bundle bundle = new Bundle();
			bundle.putString("contentID", contentId);
			bundle.putString("chapterID", pageChapterId);
			bundle.putString("position", String.valueOf(currentPageIndex));
			new AddSystemBookmarkPresenter(this, responseHandler).sendRequest(bundle);
		}
	}

	void leaveReaderPage()
	{
		exitReader();
	}

	private void showChapterEnd()
	{
		// With no next chapter the book-end dialog opens instead. Both dialogs are built anew on
		// each call.
		if (chapterInfo.nextChapterId == null)
		{
			bookEndDialog = new CustomAlertDialog(this, 2);
			bookEndDialog.setDialogTitle(contentName);
			bookEndDialog.setPositiveButton(R.string.button_confirm, new ComicReadAgainDismissListener(this));
			bookEndDialog.setMessage(getString(R.string.comic_book_end));
			bookEndDialog.setNegativeButton(getString(R.string.comic_leave), new ComicEndDialogDismissListener(this));
			bookEndDialog.show();
			return;
		}
		chapterEndDialog = new CustomAlertDialog(this, 2);
		chapterEndDialog.setDialogTitle(contentName);
		chapterEndDialog.setMessage(getString(R.string.comic_chapter_end));
		chapterEndDialog.setPositiveButton(getString(R.string.comic_next_chapter), new ComicNextChapterListener(this));
		chapterEndDialog.setNegativeButton(getString(R.string.comic_read_again), new ComicReadAgainListener(this));
		chapterEndDialog.show();
	}

	private void showOrderDialog(String message)
	{
		// A null message shows as an empty one.
		orderDialog = new CustomAlertDialog(this, 2);
		orderDialog.setDialogTitle(contentName);
		orderDialog.setMessage(message == null ? "" : message);
		orderDialog.setPositiveButton(getString(R.string.comic_order), new ComicLoginPurchaseListener(this));
		orderDialog.setNegativeButton(getString(R.string.comic_back_to_list), new ComicShareOrderListener(this));
		orderDialog.show();
	}

	private void showBuyTicket()
	{
		BuyTicketDialog dialog = new BuyTicketDialog(this);
		dialog.setListener(new ComicBuyTicketListener(this, dialog));
		if (priceDesc != null)
		{
			dialog.setMessage(priceDesc);
		}
		dialog.show();
	}

	private static String text(ResponseDocument doc, String path)
	{
		// Only the first node's text is returned, or null when the path has no nodes.
		ArrayList<ResponseNode> nodes = doc.getNodes(path);
		if (nodes == null || nodes.isEmpty())
		{
			return null;
		}
		return nodes.get(0).getText();
	}

	/**
	 * Answers of every request the reader sends.
	 */
	void onResponse(Message msg)
	{
		isRequesting = false;
		// Every answer, success or failure, ends the waiting state and hides the spinner before
		// the switch.
		loadingView.setVisibility(View.GONE);
		// arg1 holds the result code, compared as text: "0" is success.
		String code = String.valueOf(msg.arg1);
		ResponseDocument doc = msg.obj instanceof ResponseDocument ? (ResponseDocument) msg.obj : null;
		switch (msg.what)
		{
		// Content info: the name replaces the intent's only when present, while charge mode,
		// ticket code and price text are taken even when missing (null).
		case 76:
			if (doc != null)
			{
				String name = text(doc, "Response.GetContentInfoRsp.ContentInfo.contentName");
				if (name != null)
				{
					contentName = name;
				}
				chargeMode = text(doc, "Response.GetContentInfoRsp.ContentInfo.chargeMode");
				ticketCode = text(doc, "Response.GetContentInfoRsp.ContentInfo.ticketCode");
				priceDesc = text(doc, "Response.GetContentInfoRsp.ContentInfo.priceDesc");
			}
			else if (!"0".equals(code) && (pageChapterId == null || localPages(pageChapterId) == null))
			{
				// The error dialog is shown only when nothing readable is local; a failure while a
				// downloaded chapter is on screen is ignored.
				new ErrorDialogHelper(this).showError(code, new ComicConnectRetryListener(this, 3));
			}
			return;
		// Chapter answers: "0" shows the chapter, "2016" opens the product screen, "3" opens the
		// order dialog, and other codes are ignored if a downloaded chapter is on screen or
		// otherwise show an error.
		case 2:
			if ("0".equals(code) && doc != null)
			{
				showChapter(doc, "Response.GetChapterInfoRsp.");
			}
			else if ("2016".equals(code))
			{
				// For this code msg.obj is read as a product, not a document; anything else leaves
				// productInfo null.
				productInfo = msg.obj instanceof ProductInfoFactory.ProductInfo ? (ProductInfoFactory.ProductInfo) msg.obj : null;
				// The chapter must be bought first: the product screen; bought (result 2), the
				// chapter is asked for again (onActivityResult).
				Intent buy = new Intent(this, ChapterProductInfo.class);
				buy.putExtra("CONTENT_ID_TAG", contentId);
				buy.putExtra("CHAPTER_ID_TAG", chapterInfo.chapterId);
				buy.putExtra("CONTENT_TYPE_TAG", "2");
				buy.putExtra("BOOKNAME_TAG", contentName);
				buy.putExtra("PAGE_ID_TAG", getIntent().getStringExtra("PAGE_ID_TAG"));
				buy.putExtra("BLOCK_ID_TAG", getIntent().getStringExtra("BLOCK_ID_TAG"));
				// Request code 14 is handled in onActivityResult.
				startActivityForResult(buy, 14);
			}
			else if ("3".equals(code))
			{
				showOrderDialog(ErrorMessages.getMessage(code));
			}
			else if (pageChapterId != null && localPages(pageChapterId) != null)
			{
				// A downloaded chapter is read without the server.
			}
			else
			{
				new ErrorDialogHelper(this).showError(code, new ComicLoginRetryListener(this, 2));
			}
			return;
		// Subscribe answers: on "0" the order number is read and copied into chapterInfo. On
		// failure, the order is kept for a resubscribe.
		case 8:
			if ("0".equals(code))
			{
				if (doc != null)
				{
					String num = text(doc, "Response.SubscribeContentRsp.orderNum");
					orderInfo = new OrderInfo();
					try
					{
						// A missing or non-numeric order number becomes 0.
						orderInfo.orderNum = num == null ? 0 : Integer.parseInt(num.trim());
					}
					catch (NumberFormatException e)
					{
						orderInfo.orderNum = 0;
					}
					chapterInfo.orderNum = orderInfo.orderNum;
				}
				if (reserveType != null)
				{
					// A reserve order ends the reading: the order number goes to its listener.
					LoginHelper.login(this, new ComicOrderAgent(this));
					return;
				}
				// Without a reserve, success closes the dialog, drops the resubscribe data and
				// asks for the now bought chapter again.
				completeOrder(this);
				requestChapterContent();
			}
			else
			{
				// The order is kept here, so the retry can send it again through resubscribe.
				resubscribeInfo = subscribeManager.getSubscribeInfo();
				new ErrorDialogHelper(this).showError(code, new ComicLoginRetryListener(this, 11));
			}
			return;
		case 5:
			// where the comic was left, told to the server on leaving
			return;
		// Bookmark answers show a toast. The bookmark button was already marked in RequestTask,
		// and a failure does not unmark it.
		case 4:
			Toast.makeText(this, "0".equals(code) ? getString(R.string.abstract_addbookmark_from_bs_successed)
					: ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
			return;
		default:
			Toast.makeText(this, "0".equals(code) ? getString(R.string.server_response_0)
					: ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
			return;
		}
	}

	private void showChapter(ResponseDocument doc, String rsp)
	{
		// The answer's chapter id replaces the current one only when present.
		String shown = text(doc, rsp + "ChapterInfo.chapterID");
		if (shown != null)
		{
			chapterInfo.chapterId = shown;
		}
		chapterName = text(doc, rsp + "ChapterInfo.chapterName");
		String order = text(doc, rsp + "ChapterInfo.orderNum");
		if (order != null)
		{
			chapterInfo.orderNum = Integer.parseInt(order.trim());
		}
		ArrayList<String> pages = new ArrayList<String>();
		ArrayList<ResponseNode> nodes = doc.getNodes(rsp + "ChapterInfo.PageList.PageInfo");
		if (nodes != null)
		{
			// Each PageInfo node gives one page address from its first pageContent child. Nodes
			// without text are skipped, so page numbers follow the pages that are kept.
			for (ResponseNode node : nodes)
			{
				ArrayList<ResponseNode> content = node.getChildren("pageContent");
				if (content != null && !content.isEmpty() && content.get(0).getText() != null)
				{
					pages.add(content.get(0).getText());
				}
			}
		}
		chapterInfo.nextChapterId = text(doc, rsp + "ChapterInfo.nextChapterID");
		chapterInfo.prevChapterId = text(doc, rsp + "ChapterInfo.prevChapterID");
		chapterInfo.nextChapterFee = text(doc, rsp + "ChapterInfo.nextChapterFee");
		chapterInfo.prevChapterFee = text(doc, rsp + "ChapterInfo.prevChapterFee");
		ArrayList<String> local = localPages(chapterInfo.chapterId);
		// Pages are replaced when there is no zip, or when the answer is for a chapter other than
		// the one shown. A zip chapter already on screen is left as it is and keeps its page.
		if (local == null || !chapterInfo.chapterId.equals(pageChapterId))
		{
			showPages(local != null ? local : pages);
		}
	}

	/**
	 * Shows the chapter's pages from the first (or the page kept for it).
	 */
	private void showPages(ArrayList<String> pages)
	{
		// The chapter shown is recorded before setPages, because keepPosition and the bookmark
		// request read it.
		pageChapterId = chapterInfo.chapterId;
		currentState = readerController.state = ReaderController.READY;
		comicView.setPages(pages);
		progressView.update(true);
		startAutoPlayTimer();
	}

	public final void handleSdcardBadRemoval()
	{
		// Auto-play stops when the card goes away.
		sdcardBusy = true;
		resetAutoPlayTimer();
	}

	public final void handleSdcardMounted()
	{
		// A reload happens only when nothing is shown and no request is pending, so a mounted card
		// does not send a second request.
		if (comicView.pageCount() == 0 && !isRequesting)
		{
			requestChapterContent();
		}
	}

	public final void handleSdcardShared()
	{
		resetAutoPlayTimer();
	}

	public final void handlePendingRemount()
	{
		readerController.state = ReaderController.IDLE;
	}

	public final void setSdcardBusy(boolean busy)
	{
		sdcardBusy = busy;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back first cancels a running request, then closes an open panel; otherwise it falls
			// through to the default handling.
			if (isRequesting)
			{
				cancelListener.cancel();
				return true;
			}
			if (menuPopup.isShowing())
			{
				menuPopup.dismiss();
				return true;
			}
		}
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			onContentClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 527 && resultCode == RESULT_OK)
		{
			requestChapterContent();
		}
		else if (requestCode == 14 && resultCode == 2)
		{
			// Result 2 from the product screen means bought, so the chapter is asked for again.
			requestChapterContent();
		}
		else if (requestCode == 14)
		{
			// not bought: order it here, or back to the chapter list at this chapter
			showOrderDialog(getString(R.string.comic_not_bought));
		}
	}

	@Override
	public void onBackPressed()
	{
		exitReader();
	}

	@Override
	protected void onDestroy()
	{
		// The popup is closed before the activity goes, and the auto-play timer is stopped.
		menuPopup.dismiss();
		resetAutoPlayTimer();
		unregisterReceiver(orderReceiver);
		if (instance == this)
		{
			instance = null;
			needInit = true;
		}
		super.onDestroy();
	}

	/**
	 * Relays presenter answers to onResponse.
	 */
	final class ResponseHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			onResponse(msg);
		}
	}

	/**
	 * Login-gated requests of the menus.
	 */
	final class RequestTask extends LoginTask
	{
		static final int BOOKMARK = 0;
		static final int COLLECT = 1;
		static final int BUY_TICKET = 2;
		static final int PURCHASE = 3;
		static final int RECOMMEND = 4;
		static final int SCORE = 5;
		static final int VOTE = 6;

		private final int type;

		RequestTask(int type)
		{
			this.type = type;
		}

		@Override
		public void execute()
		{
			// Every request carries contentId. The bookmark request adds the chapter and page
			// shown with markType "1".
			Bundle bundle = new Bundle();
			bundle.putString("contentId", contentId);
			switch (type)
			{
			case BOOKMARK:
				bundle.putString("contentID", contentId);
				bundle.putString("chapterID", pageChapterId);
				bundle.putString("position", String.valueOf(currentPageIndex));
				bundle.putString("markType", "1");
				send(new AddUserBookmarkPresenter(ComicReader.this, responseHandler), bundle);
				// The button is marked as soon as the request is sent, before the server answers.
				readerMenu.setBookmarked(true);
				break;
			case COLLECT:
				send(new AddFavoritePresenter(ComicReader.this, responseHandler), bundle);
				break;
			case BUY_TICKET:
				showBuyTicket();
				break;
			case PURCHASE:
				requestPurchase();
				break;
			case RECOMMEND:
				send(new RecommendedContentPresenter(ComicReader.this, responseHandler), bundle);
				break;
			case SCORE:
				// The score dialog is shown at once and sends nothing through send, so the spinner
				// stays hidden.
				ReaderBottomBarScoring.newInstance(contentId).showDialog(getSupportFragmentManager(), "");
				break;
			case VOTE:
				bundle.putString("type", "1");
				send(new SubmitVotePresenter(ComicReader.this, responseHandler), bundle);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The chapter shown and its neighbours, with their fees ("0" is free).
	 */
	static final class ChapterState
	{
		String chapterId;
		String nextChapterId;
		String prevChapterId;
		String nextChapterFee;
		String prevChapterFee;
		int orderNum;

		String getNextChapterFee()
		{
			// A missing fee counts as free.
			return nextChapterFee == null ? "0" : nextChapterFee;
		}

		String getPrevChapterFee()
		{
			return prevChapterFee == null ? "0" : prevChapterFee;
		}
	}

	/**
	 * The last order made.
	 */
	static final class OrderInfo
	{
		int orderNum;
	}

	/**
	 * Load state of the chapter.
	 */
	final class ReaderController
	{
		static final int IDLE = 0;
		static final int READY = 1;

		int state = IDLE;

		int getState()
		{
			return state;
		}

		/**
		 * Setting the state to IDLE before the request marks the chapter as not loaded until
		 * showPages sets it to READY.
		 */
		void reload()
		{
			state = IDLE;
			requestChapterContent();
		}
	}

	/**
	 * Keeps the order to send again after a failed subscribe.
	 */
	final class SubscribeManager
	{
		Bundle getSubscribeInfo()
		{
			// The bundle is built at call time, so it reflects the chapter and product current at
			// the failed subscribe.
			Bundle bundle = new Bundle();
			bundle.putString("contentId", contentId);
			bundle.putString("chapterId", chapterInfo.chapterId);
			bundle.putString("catalogId", catalogId);
			bundle.putString("productId", productId());
			return bundle;
		}
	}

	/**
	 * Pinch zoom of the picture; page scrolling waits while it lasts.
	 */
	public final class ZoomHandler
	{
		public boolean isZooming()
		{
			// The 1.01 threshold leaves room for rounding after pinches. In loose format the scale
			// is at least 1.5, so drags pan and swipes do not turn pages.
			return comicView != null && comicView.getScale() > 1.01f;
		}
	}

	/**
	 * Run when the reader starts again without a new set-up.
	 */
	final class StartListener
	{
		void onStart()
		{
			// Refreshes the progress label and restarts the timer if auto-play is switched on.
			progressView.update(true);
			startAutoPlayTimer();
		}
	}

	/**
	 * Title bar with the menu actions of the reader.
	 */
	final class ReaderMenu extends LinearLayout
	{
		final MenuPanel menuPanel;
		private final Button bookmarkButton;

		ReaderMenu(Context ctx)
		{
			super(ctx);
			// All buttons share one listener, which tells the actions apart.
			final ComicButtonListener listener = new ComicButtonListener(ComicReader.this);
			setBackgroundColor(Color.DKGRAY);
			addAction("返回", ReaderAction.LEAVEREADERPAGE, listener, false);
			addAction("目录", ReaderAction.CHAPTERANDBOOKMARK, listener, false);
			bookmarkButton = addAction("书签", ReaderAction.ADDBOOKMARK, listener, false);
			addAction("收藏", ReaderAction.COLLECTION, listener, false);
			addAction("进度", ReaderAction.PROGRESSBUTTON, listener, true);
			addAction("播放", ReaderAction.PLAYBUTTON, listener, true);
			addAction("更多", ReaderAction.MOREBUTTON, listener, true);
			// The panel is built after the buttons, but measures them only later, in updateLayout.
			menuPanel = new MenuPanel(this);
		}

		private Button addAction(String label, final ReaderAction action, final ComicButtonListener listener,
				final boolean pressed)
		{
			// Pressed actions open a panel; the others are reported as clicks with selected always
			// false.
			return addButton(this, label, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (pressed)
					{
						listener.onItemPressed(action);
					}
					else
					{
						listener.onItemClick(action, false);
					}
				}
			});
		}

		void hide()
		{
			// Hiding the bar also closes any panel that was opened from it.
			setVisibility(GONE);
			menuPopup.dismiss();
		}

		void setBookmarked(boolean bookmarked)
		{
			bookmarkButton.setSelected(bookmarked);
		}
	}

	/**
	 * Keeps the menu's buttons inside the screen width.
	 */
	static final class MenuPanel
	{
		private final LinearLayout bar;

		MenuPanel(LinearLayout bar)
		{
			this.bar = bar;
		}

		void updateLayout()
		{
			int count = bar.getChildCount();
			// It returns before the first layout, while the width is still 0.
			if (count == 0 || bar.getWidth() == 0)
			{
				return;
			}
			// The share is the bar width divided by the number of buttons, for example 720 / 7 =
			// 102 px.
			int width = bar.getWidth() / count;
			for (int i = 0; i < count; i++)
			{
				View child = bar.getChildAt(i);
				if (child.getWidth() > width && child.getMinimumWidth() != width)
				{
					child.setMinimumWidth(width);
				}
			}
		}
	}

	/**
	 * Popup that shows one menu panel at a time under the title bar.
	 */
	final class MenuPopup
	{
		private PopupWindow window;
		private ReaderAction currentAction;
		private final ComicAutoPlayCloseListener autoPlayCloseListener = new ComicAutoPlayCloseListener(ComicReader.this);

		void show(View panel, ReaderAction action)
		{
			// Closing the open panel first also applies the play settings if that panel was the
			// play one.
			dismiss();
			// A view can have only one parent, so the panel is taken out of the earlier popup
			// before a new one wraps it.
			if (panel.getParent() instanceof ViewGroup)
			{
				((ViewGroup) panel.getParent()).removeView(panel);
			}
			window = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			window.setOutsideTouchable(true);
			currentAction = action;
			window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		}

		void dismiss()
		{
			if (window != null && window.isShowing())
			{
				window.dismiss();
				if (currentAction == ReaderAction.PLAYBUTTON)
				{
					// The interval is read back from the play panel each time it closes.
					playInterval = mDisplayView.getInterval();
					playIntervalText = String.valueOf(playInterval);
					// Leaving the play panel starts auto-play when it was switched on, and
					// stops it otherwise.
					if (mDisplayView.getAutoPlayButtonState())
					{
						startAutoPlayTimer();
					}
					else
					{
						autoPlayCloseListener.onClick(mDisplayView);
					}
				}
			}
			// Cleared in every case, so isShowing is false afterwards.
			window = null;
		}

		boolean isShowing()
		{
			return window != null && window.isShowing();
		}

		ReaderAction getCurrentAction()
		{
			return currentAction;
		}
	}

	/**
	 * Page position of the chapter, with a seek bar to jump.
	 */
	final class ProgressView extends LinearLayout
	{
		private final TextView label;
		private final SeekBar seekBar;

		ProgressView(Context ctx)
		{
			super(ctx);
			setOrientation(VERTICAL);
			setBackgroundColor(Color.DKGRAY);
			label = new TextView(ctx);
			addView(label);
			seekBar = new SeekBar(ctx);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
				@Override
				public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
				{
					// Only drags by the user jump. update calls setProgress, which arrives with
					// fromUser false, so there is no loop.
					if (fromUser)
					{
						comicView.jumpTo(progress);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar bar)
				{
				}

				@Override
				public void onStopTrackingTouch(SeekBar bar)
				{
				}
			});
			addView(seekBar);
		}

		void update(boolean force)
		{
			int count = comicView.pageCount();
			// The maximum is the page count minus 1, so bar positions map one-to-one to page
			// indexes; for example 24 pages give 0 to 23.
			seekBar.setMax(Math.max(count - 1, 0));
			seekBar.setProgress(currentPageIndex);
			// For example, index 4 of 24 shows "5/24" after the chapter name and two spaces. With
			// no pages the label is empty.
			label.setText(count == 0 ? "" : (chapterName == null ? "" : chapterName + "  ") + (currentPageIndex + 1) + "/" + count);
		}
	}

	/**
	 * The chapter list: the neighbouring chapters of the one shown.
	 */
	final class ChapterListView
	{
		void show()
		{
			// The list is built anew on each show, so it reflects the current neighbours.
			LinearLayout list = new LinearLayout(ComicReader.this);
			list.setOrientation(LinearLayout.VERTICAL);
			list.setBackgroundColor(Color.DKGRAY);
			TextView name = new TextView(ComicReader.this);
			name.setText(chapterName == null ? contentName : chapterName);
			list.addView(name);
			if (chapterInfo.prevChapterId != null)
			{
				addButton(list, "上一章", new ComicPrevChapterListener(ComicReader.this));
			}
			if (chapterInfo.nextChapterId != null)
			{
				addButton(list, "下一章", new ComicNextChapterListener(ComicReader.this));
			}
			menuPopup.show(list, ReaderAction.CHAPTERANDBOOKMARK);
		}
	}

	/**
	 * Small page number shown while the page changes.
	 */
	static final class PreviewBar extends TextView
	{
		PreviewBar(Context ctx)
		{
			super(ctx);
			setVisibility(GONE);
		}

		void setVisible(boolean visible)
		{
			setVisibility(visible ? VISIBLE : GONE);
		}
	}

	/**
	 * Shows the chapter's pictures, one page at a time: a tap at the left or right side or a swipe
	 * turns the page, a tap in the middle is a click (the title bar). The picture fits the width
	 * (standard), the whole screen (compact) or is enlarged (loose); a double tap or a pinch zooms,
	 * and a zoomed picture is moved by dragging instead of turning the page.
	 */
	final class ComicView extends View
	{
		/**
		 * The format decides the fitted size in onDraw and the extra scale in getScale.
		 */
		ReaderAction format = ReaderAction.FORMATSTANDARD;
		int pendingPage = -1;
		private ArrayList<String> pages = new ArrayList<String>();
		private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
		/**
		 * Sources whose decode is running, so the same page is never decoded twice at the same
		 * time.
		 */
		private final List<String> loading = new ArrayList<String>();
		private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private final Handler loadHandler = new Handler();
		private final GestureDetector gestures;
		private final ScaleGestureDetector scaleGestures;
		private float zoom = 1f;
		private float panX;
		private float panY;

		ComicView(Context ctx)
		{
			super(ctx);
			// 18 is scaled by the screen density, for example 27 px at density 1.5.
			paint.setTextSize(18 * ctx.getResources().getDisplayMetrics().density);
			paint.setTextAlign(Paint.Align.CENTER);
			gestures = new GestureDetector(ctx, new GestureDetector.SimpleOnGestureListener()
			{
				@Override
				public boolean onDown(MotionEvent e)
				{
					// Returning true on down lets the detector receive the rest of the gesture.
					return true;
				}

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e)
				{
					// The view is split into thirds: on a 720 px wide view, taps below 240 go
					// back, taps above 480 go forward, and the middle goes to the click listener.
					if (e.getX() < getWidth() / 3f)
					{
						prevPage();
					}
					else if (e.getX() > getWidth() * 2 / 3f)
					{
						turnPage();
					}
					else
					{
						performClick();
					}
					return true;
				}

				@Override
				public boolean onDoubleTap(MotionEvent e)
				{
					// This switches between the fitted size (zoom 1) and double size (zoom 2). In
					// loose format getScale is always above 1.01, so a double tap there sets zoom
					// to 1.
					setZoom(getScale() > 1.01f ? 1f : 2f);
					return true;
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
				{
					if (!zoomHandler.isZooming())
					{
						return false;
					}
					// dx and dy are the distance moved since the last event; they are subtracted
					// so the picture follows the finger.
					panX -= dx;
					panY -= dy;
					invalidate();
					return true;
				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy)
				{
					// A mostly vertical fling, or any fling while zoomed, is ignored. A leftward
					// fling (negative vx) goes forward and a rightward one goes back.
					if (zoomHandler.isZooming() || Math.abs(vx) < Math.abs(vy))
					{
						return false;
					}
					if (vx < 0)
					{
						turnPage();
					}
					else
					{
						prevPage();
					}
					return true;
				}
			});
			scaleGestures = new ScaleGestureDetector(ctx, new ScaleGestureDetector.SimpleOnScaleGestureListener()
			{
				@Override
				public boolean onScale(ScaleGestureDetector detector)
				{
					// The zoom is kept between 1 and 4.
					setZoom(Math.max(1f, Math.min(4f, zoom * detector.getScaleFactor())));
					return true;
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// The scale detector sees every event first; the gesture detector's result decides
			// whether the event is consumed.
			scaleGestures.onTouchEvent(event);
			return gestures.onTouchEvent(event) || super.onTouchEvent(event);
		}

		void setZoom(float value)
		{
			zoom = value;
			// Each zoom change resets the pan, so the picture returns to its fitted position.
			resetPlayback();
		}

		/**
		 * How much the picture is enlarged over its fitted size: the zoom, times 1.5 when loose.
		 */
		float getScale()
		{
			return zoom * (format == ReaderAction.FORMATLOOSE ? 1.5f : 1f);
		}

		void setPages(ArrayList<String> list)
		{
			pages = list;
			// For example, pending page 30 with 24 pages opens the last page, index 23. An empty
			// list asks for index 0, which jumpTo refuses, so the index stays -1.
			int page = pendingPage >= 0 ? pendingPage : 0;
			pendingPage = -1;
			currentPageIndex = -1;
			jumpTo(Math.min(page, Math.max(pages.size() - 1, 0)));
		}

		int pageCount()
		{
			return pages.size();
		}

		/** The source of the page shown: its address, or "zip:<file>!<entry>" for a downloaded one. */
		String currentSource()
		{
			return currentPageIndex >= 0 && currentPageIndex < pages.size() ? pages.get(currentPageIndex) : null;
		}

		Bitmap currentBitmap()
		{
			String source = currentSource();
			return source == null ? null : bitmaps.get(source);
		}

		void jumpTo(int index)
		{
			if (index < 0 || index >= pages.size())
			{
				return;
			}
			if (currentPageIndex != index)
			{
				// The indicator and preview text change only when the page really changes; the
				// progress bar is updated each time.
				scrollListener.onIndicatorChange(index + 1, pages.size());
				previewBar.setText((index + 1) + "/" + pages.size());
			}
			currentPageIndex = index;
			showPage();
			progressView.update(false);
		}

		boolean nextPage()
		{
			// At the last page nothing moves and false is returned, so callers decide what to do
			// at the chapter's end.
			if (currentPageIndex + 1 >= pages.size())
			{
				return false;
			}
			jumpTo(currentPageIndex + 1);
			return true;
		}

		/** The next page; past the chapter's last page the chapter-end dialog. */
		void turnPage()
		{
			// A chapter with no pages never opens the chapter-end dialog.
			if (pages.size() > 0 && !nextPage())
			{
				resetAutoPlayTimer();
				showChapterEnd();
			}
		}

		void prevPage()
		{
			// On the first page, index -1 is refused, so nothing happens.
			jumpTo(currentPageIndex - 1);
		}

		void showPage()
		{
			String source = currentSource();
			// The page shown is loaded if it is neither cached nor already loading.
			if (source != null && !bitmaps.containsKey(source) && !loading.contains(source))
			{
				load(source);
			}
			// the next page is fetched ahead
			if (currentPageIndex + 1 < pages.size() && !bitmaps.containsKey(pages.get(currentPageIndex + 1))
					&& !loading.contains(pages.get(currentPageIndex + 1)))
			{
				load(pages.get(currentPageIndex + 1));
			}
			invalidate();
		}

		private void load(final String source)
		{
			// Decoding runs on its own thread. The result comes back through loadHandler, which
			// was created on the UI thread with the view, so bitmaps and loading are only touched
			// there.
			loading.add(source);
			new Thread("comic-page")
			{
				@Override
				public void run()
				{
					final Bitmap bitmap = decode(source);
					loadHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							loading.remove(source);
							// A failed decode only leaves the page uncached; since the source has
							// left loading, the next showPage tries again.
							if (bitmap != null)
							{
								bitmaps.put(source, bitmap);
								invalidate();
							}
						}
					});
				}
			}.start();
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			// The background is painted black first, so an unloaded page shows the loading text on
			// black.
			canvas.drawColor(Color.BLACK);
			Bitmap bitmap = currentBitmap();
			if (bitmap == null)
			{
				if (currentSource() != null)
				{
					paint.setColor(Color.WHITE);
					canvas.drawText(getString(R.string.comic_page_loading), getWidth() / 2f, getHeight() / 2f, paint);
				}
				return;
			}
			// A 600 px wide picture on a 720 px wide view gives fit 1.2. Compact also limits it by
			// height: 1000 px high in an 1100 px view gives min(1.2, 1.1) = 1.1.
			float fit = getWidth() / (float) bitmap.getWidth();
			if (format == ReaderAction.FORMATCOMPACT)
			{
				fit = Math.min(fit, getHeight() / (float) bitmap.getHeight());
			}
			float w = bitmap.getWidth() * fit * getScale();
			float h = bitmap.getHeight() * fit * getScale();
			float left = (getWidth() - w) / 2f + panX;
			// A picture taller than the view starts at its top, plus the pan; a shorter one is
			// centred vertically.
			float top = h > getHeight() ? panY : (getHeight() - h) / 2f + panY;
			canvas.drawBitmap(bitmap, null, new RectF(left, top, left + w, top + h), paint);
		}

		void stopAutoPlay()
		{
			resetAutoPlayTimer();
		}

		/** Back to the top of the page shown, as it fits. */
		void resetPlayback()
		{
			// The pan goes back to the fitted position; the zoom itself is unchanged.
			panX = 0;
			panY = 0;
			invalidate();
		}
	}

	/**
	 * Reads a page's picture: from the downloaded zip, or from its address.
	 */
	static Bitmap decode(String source)
	{
		try
		{
			if (source.startsWith("zip:"))
			{
				// The source is split at '!': the text between "zip:" and '!' is the zip path, and
				// the rest is the entry name.
				int bang = source.indexOf('!');
				ZipFile zip = new ZipFile(source.substring(4, bang));
				try
				{
					return BitmapFactory.decodeStream(zip.getInputStream(zip.getEntry(source.substring(bang + 1))));
				}
				finally
				{
					// The zip is closed only after decodeStream has read the whole picture.
					zip.close();
				}
			}
			InputStream in = new URL(source).openStream();
			try
			{
				// The whole response is buffered before decoding; the loop stops when read returns
				// -1.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;)
				{
					out.write(buffer, 0, n);
				}
				return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			// Any I/O failure gives null, and load leaves such a page out of the cache.
			Logger.error(TAG, "page " + source + " " + e);
			return null;
		}
	}
}
