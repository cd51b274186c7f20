package com.obletec.bplusc.reader.mag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.BookmarkDatabase;
import com.obletec.bplusc.database.model.BookmarkEntry;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginResendCallback;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.AddFavoritePresenter;
import com.obletec.bplusc.presenter.AddSystemBookmarkPresenter;
import com.obletec.bplusc.presenter.ChapterListPresenter;
import com.obletec.bplusc.presenter.ReloadChapterInfoPresenter;
import com.obletec.bplusc.presenter.SubmitVotePresenter;
import com.obletec.bplusc.presenter.chapter.ChapterInfo2Rsp;
import com.obletec.bplusc.presenter.chapter.PageInfo;
import com.obletec.bplusc.presenter.content.ChapterInfoParser;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.ChapterProductInfo;
import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.book.ShareDialog;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;
import java.util.ArrayList;

/**
 * The magazine reader. An issue (CONTENT_ID_TAG) is read article by article: an article
 * (CHAPTER_ID_TAG, else the first, else where the issue was left) comes from getReloadChapterInfo
 * with its pages (ChapterInfoParser) and the articles before and after it; the catalog is the
 * issue's chapter list (getChapterList). Taps at the sides and swipes turn the pages, across
 * articles; a tap in the middle shows the menu bar: the catalog, the progress, display and more
 * panels and the night theme. The more panel bookmarks, collects, scores, votes, comments, shares
 * and orders through the login gate. Where the issue was left is kept in the bookmark table.
 */
public class MagazineReader extends CMActivity
{
	public static final String TAG = "MagazineReader";

	private static MagazineReader instance;
	private static String reserveType;
	private static String prepayChargeId;
	private static String catalogId;
	private static boolean loadStarted;

	Context context;
	String contentId;
	String contentName;
	String trackParams;
	ReaderView readerView;
	ProgressPanel progressPanel;
	MagazineBottomPanel displayPanel;
	View morePanel;
	View overlayView;
	boolean showOverlay;
	ShareDialog shareDialog;
	MagazineDataHandler requestCallback = new MagazineDataHandler(this);
	MagazineActionListener actionListener = new MagazineActionDispatcher(this);
	int startChapter = -1;
	int startPage;
	boolean loading;
	boolean loadCompleted;
	LoginTask bookmarkTask = new BookmarkTask();
	LoginTask collectTask = new CollectTask();
	LoginTask scoreTask = new MagazineScoringTask(this);
	LoginTask submitVoteTask = new VoteTask();

	private final MagazineLoadedHandler loadedHandler = new MagazineLoadedHandler(this);
	private final MagazineMessageHandler dataHandler = new MagazineMessageHandler(this);
	private boolean sdcardBusy;
	/** The article asked for, and the page to show when it comes (-1: its last page). */
	String chapterId;
	int pendingPage;
	/** The article shown, its index in the issue and its pages. */
	ChapterInfo2Rsp chapterInfo;
	int currentChapter = -1;
	int currentPage;
	final ArrayList<String> pages = new ArrayList<String>();
	/** The articles: id and name. */
	final ArrayList<String[]> catalog = new ArrayList<String[]>();
	private String smallLogo;
	private String bigLogo;
	private int pictureMode;

	public static MagazineReader getInstance()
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
	 * Forgets that a load was started, so the next reload asks the server again.
	 */
	static void clearLoadState()
	{
		loadStarted = false;
	}

	/**
	 * Opens the share dialog of the running reader.
	 */
	static void startShare()
	{
		MagazineReader reader = instance;
		if (reader == null)
		{
			return;
		}
		reader.hideLoading();
		if (reader.shareDialog == null || !reader.shareDialog.isShowing())
		{
			reader.shareDialog = new ShareDialog(reader, false, reader.contentId, reader.contentName, reader.contentId);
			reader.shareDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		context = this;
		Intent intent = getIntent();
		contentId = intent.getStringExtra("CONTENT_ID_TAG");
		chapterId = intent.getStringExtra("CHAPTER_ID_TAG");
		contentName = intent.getStringExtra("BOOKNAME_TAG");
		smallLogo = intent.getStringExtra("SMALL_LOGO_TAG");
		bigLogo = intent.getStringExtra("BIG_LOGO_TAG");
		trackParams = contentId;
		// Where the issue was left: its article, unless another one is asked for, at its page.
		BookmarkEntry kept = BookmarkDatabase.getInstance(this).getBookmark(contentId);
		if (kept != null && kept.chapterId != null && (chapterId == null || chapterId.equals(kept.chapterId)))
		{
			chapterId = kept.chapterId;
			pendingPage = kept.position;
		}
		readerView = new ReaderView(this);
		progressPanel = new ProgressPanel(this);
		morePanel = buildMorePanel();
		overlayView = readerView.overlay;
		setContentView(readerView);
		clearLoadState();
		reload();
	}

	private View buildMorePanel()
	{
		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		LinearLayout first = new LinearLayout(this);
		addButton(first, "书签", new MagazineBookmarkClickListener(this));
		addButton(first, "收藏", new MagazineCollectClickListener(this));
		addButton(first, "评分", new MagazineScoreClickListener(this));
		addButton(first, "投票", new MagazineSubmitVoteClickListener(this));
		panel.addView(first);
		LinearLayout second = new LinearLayout(this);
		addButton(second, "评论", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				readerView.hideMenu();
				LoginHelper.login(MagazineReader.this, new MagazineCommentTask(MagazineReader.this));
			}
		});
		addButton(second, "分享", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				readerView.hideMenu();
				LoginHelper.login(MagazineReader.this, new MagazineShareTask(MagazineReader.this));
			}
		});
		addButton(second, "订阅", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				readerView.hideMenu();
				LoginHelper.login(MagazineReader.this, new MagazineOrderTask(MagazineReader.this));
			}
		});
		panel.addView(second);
		return panel;
	}

	static Button addButton(LinearLayout row, String label, View.OnClickListener listener)
	{
		Button button = new Button(row.getContext());
		button.setText(label);
		button.setOnClickListener(listener);
		row.addView(button, row.getOrientation() == LinearLayout.VERTICAL
				? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
				: new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	void exitReader()
	{
		finish();
	}

	/**
	 * Shows the articles in the catalog panel; a tap opens the article's first page.
	 */
	void showCatalog()
	{
		readerView.hideMenu();
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < catalog.size(); i++)
		{
			final int chapter = i;
			Button item = addButton(list, catalog.get(i)[1], new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					readerView.hidePanel();
					jumpTo(chapter, 0);
				}
			});
			item.setSelected(i == currentChapter);
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		showOverlay = true;
		readerView.showPanel(scroll, ReaderAction.LISTBUTTON);
	}

	void showProgress()
	{
		loading = true;
		readerView.loadingView.setFinished(false);
		readerView.loadingView.setVisibility(View.VISIBLE);
	}

	void hideLoading()
	{
		loading = false;
		readerView.loadingView.setVisibility(View.GONE);
	}

	/**
	 * Shows the page of the article at index chapter of the issue; another article is asked for
	 * first. A page past the article's end is its last page.
	 */
	void jumpTo(int chapter, int page)
	{
		if (chapter != currentChapter || pages.isEmpty())
		{
			if (chapter >= 0 && chapter < catalog.size())
			{
				openChapter(catalog.get(chapter)[0], page);
			}
			return;
		}
		currentPage = page < 0 || page >= pages.size() ? pages.size() - 1 : page;
		readerView.showPage();
		if (progressPanel != null)
		{
			progressPanel.setResetEnabled(chapter != startChapter || currentPage != startPage);
		}
	}

	/** Asks for an article, to be shown at page (-1: its last page). */
	void openChapter(String id, int page)
	{
		chapterId = id;
		pendingPage = page;
		clearLoadState();
		reload();
	}

	/** The next page: past an article's last page the next article's first. */
	void nextPage()
	{
		if (currentPage + 1 < pages.size())
		{
			jumpTo(currentChapter, currentPage + 1);
		}
		else if (chapterInfo != null && chapterInfo.getNextChapterID() != null)
		{
			openChapter(chapterInfo.getNextChapterID(), 0);
		}
		else if (!pages.isEmpty())
		{
			Toast.makeText(this, R.string.mag_last_page, Toast.LENGTH_SHORT).show();
		}
	}

	/** The page before: before an article's first page the last page of the article before. */
	void previousPage()
	{
		if (currentPage > 0)
		{
			jumpTo(currentChapter, currentPage - 1);
		}
		else if (chapterInfo != null && chapterInfo.getPrevChapterID() != null)
		{
			openChapter(chapterInfo.getPrevChapterID(), -1);
		}
		else if (!pages.isEmpty())
		{
			Toast.makeText(this, R.string.mag_first_page, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Asks the server for the article again, unless a load is already under way. Without a
	 * network the retry dialog shows.
	 */
	void reload()
	{
		if (loadStarted)
		{
			return;
		}
		if (!NetworkMonitor.getInstance(this).isConnected())
		{
			showRetry(null);
			return;
		}
		loadStarted = true;
		loadCompleted = false;
		showProgress();
		Bundle bundle = new Bundle();
		bundle.putString("contentId", contentId);
		if (chapterId != null)
		{
			bundle.putString("chapterId", chapterId);
		}
		new ReloadChapterInfoPresenter(this, dataHandler).sendRequest(bundle);
		if (catalog.isEmpty())
		{
			Bundle list = new Bundle();
			list.putString("contentId", contentId);
			list.putString("start", "1");
			list.putString("count", "100");
			new ChapterListPresenter(this, dataHandler).sendRequest(list);
		}
	}

	/** The error dialog of the code; after a login that succeeds the article is asked for again. */
	private void showRetry(String code)
	{
		hideLoading();
		new ErrorDialogHelper(this).showError(code, new LoginResendCallback()
		{
			@Override
			public void resendRequest(boolean resend)
			{
				if (resend)
				{
					LoginHelper.login(MagazineReader.this, new MagazineReloadTask(MagazineReader.this));
				}
			}
		});
	}

	void updateTheme()
	{
		readerView.setBackgroundColor(ReaderPreferences.isNightTheme() ? Color.BLACK : Color.WHITE);
		readerView.showPage();
	}

	void refreshMenuTheme()
	{
		readerView.menuBar.setBackgroundColor(ReaderPreferences.isNightTheme() ? Color.DKGRAY : Color.LTGRAY);
	}

	void refreshDisplayPanel()
	{
		if (displayPanel == null)
		{
			return;
		}
		for (int i = 0; i < displayPanel.getChildCount(); i++)
		{
			View row = displayPanel.getChildAt(i);
			if (row instanceof ViewGroup)
			{
				for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++)
				{
					View button = ((ViewGroup) row).getChildAt(j);
					Object tag = button.getTag();
					button.setSelected(tag == ReaderAction.mixMode && pictureMode == 0
							|| tag == ReaderAction.bigPictureMode && pictureMode == 1
							|| tag == ReaderAction.morePictureMode && pictureMode == 2);
				}
			}
		}
	}

	void refreshPanelTheme()
	{
		if (displayPanel != null)
		{
			displayPanel.setBackgroundColor(ReaderPreferences.isNightTheme() ? Color.DKGRAY : Color.LTGRAY);
		}
	}

	/**
	 * Picture modes of the display panel: the page in its usual size, large or small.
	 */
	void handlePrimaryAction(ReaderAction action)
	{
		switch (action)
		{
		case mixMode:
			pictureMode = 0;
			break;
		case bigPictureMode:
			pictureMode = 1;
			break;
		case morePictureMode:
			pictureMode = 2;
			break;
		default:
			return;
		}
		refreshDisplayPanel();
		updateTheme();
	}

	/**
	 * Light buttons of the display panel: brightness in steps of 30 within 30..255.
	 */
	void handleSecondaryAction(ReaderAction action)
	{
		int brightness = ReaderPreferences.getNightSetting();
		if (action == ReaderAction.LIGHTUP)
		{
			brightness = Math.min(brightness + 30, 255);
		}
		else if (action == ReaderAction.LIGHTDOWN)
		{
			brightness = Math.max(brightness - 30, 30);
		}
		else
		{
			return;
		}
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = brightness / 255.0F;
		getWindow().setAttributes(params);
		ReaderPreferences.setNightSetting(brightness);
		ReaderPreferences.commit();
	}

	/**
	 * Answers of the bookmark (what 5), collect (6), vote (7) and order (15) requests.
	 */
	void onReceiveResponse(String code, int what, Bundle data, Object obj)
	{
		hideLoading();
		if (!"0".equals(code))
		{
			String message = ErrorMessages.getMessage(code);
			Toast.makeText(this, message != null ? message : getString(R.string.error_dialog_msg_other) + code,
					Toast.LENGTH_LONG).show();
			return;
		}
		int text = what == 5 ? R.string.abstract_addbookmark_from_bs_successed
				: what == 6 ? R.string.mag_collect_success : what == 7 ? R.string.mag_vote_success : 0;
		if (text != 0)
		{
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Answers of getReloadChapterInfo (what 13: an article and its pages) and getChapterList (67:
	 * the catalog).
	 */
	void onReceiveData(String code, int what, Object obj)
	{
		if (what == 67)
		{
			if ("0".equals(code) && obj instanceof ResponseDocument)
			{
				readCatalog((ResponseDocument) obj);
			}
			return;
		}
		if (what != 13)
		{
			return;
		}
		loadStarted = false;
		hideLoading();
		if ("0".equals(code) && obj instanceof ResponseDocument)
		{
			showChapter(new ChapterInfoParser((ResponseDocument) obj).parseChapterInfo());
		}
		else if ("2016".equals(code))
		{
			// The article must be bought first: the product screen; its result 2 (bought) asks
			// for the article again (onActivityResult).
			Intent buy = new Intent(this, ChapterProductInfo.class);
			buy.putExtra("CONTENT_ID_TAG", contentId);
			buy.putExtra("CHAPTER_ID_TAG", chapterId);
			buy.putExtra("CONTENT_TYPE_TAG", "3");
			buy.putExtra("BOOKNAME_TAG", contentName);
			buy.putExtra("BIG_LOGO_TAG", bigLogo);
			startActivityForResult(buy, 14);
		}
		else if (code.startsWith("-") || "7071".equals(code) || "9002".equals(code) || "9003".equals(code)
				|| "2005".equals(code) || "6000".equals(code))
		{
			showRetry(code);
		}
		else
		{
			String message = ErrorMessages.getMessage(code);
			Toast.makeText(this, message != null ? message : getString(R.string.error_dialog_msg_other) + code,
					Toast.LENGTH_LONG).show();
			if (pages.isEmpty())
			{
				finish();
			}
		}
	}

	private void readCatalog(ResponseDocument doc)
	{
		ArrayList<ResponseNode> nodes = doc.getNodes("Response.GetChapterListRsp.VolumnInfoList.VolumnInfo.ChapterInfoList.ChapterInfo");
		catalog.clear();
		for (int i = 0; nodes != null && i < nodes.size(); i++)
		{
			ArrayList<ResponseNode> id = nodes.get(i).getChildren("chapterID");
			ArrayList<ResponseNode> name = nodes.get(i).getChildren("chapterName");
			if (id != null && !id.isEmpty())
			{
				catalog.add(new String[] { id.get(0).getText(),
						name != null && !name.isEmpty() ? name.get(0).getText() : id.get(0).getText() });
			}
		}
	}

	private void showChapter(ChapterInfo2Rsp chapter)
	{
		if (chapter == null)
		{
			return;
		}
		chapterInfo = chapter;
		chapterId = chapter.getChapterID();
		pages.clear();
		ArrayList list = chapter.getPageInfoList();
		for (int i = 0; list != null && i < list.size(); i++)
		{
			String content = ((PageInfo) list.get(i)).getContent();
			pages.add(content != null ? content : "");
		}
		Logger.info(TAG, "pages = " + pages.size());
		currentChapter = chapter.orderNum > 0 ? chapter.orderNum - 1 : 0;
		if (!pages.isEmpty())
		{
			jumpTo(currentChapter, pendingPage);
		}
		else
		{
			currentPage = 0;
		}
		if (startChapter < 0)
		{
			// reading began here: the reset goes back to it
			startChapter = currentChapter;
			startPage = currentPage;
			progressPanel.setResetEnabled(false);
		}
		loadedHandler.sendEmptyMessage(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 14)
		{
			return;
		}
		if (resultCode == 2 && data != null && data.getStringExtra("CHAPTER_ID_TAG") != null)
		{
			openChapter(data.getStringExtra("CHAPTER_ID_TAG"), 0);
		}
		else if (pages.isEmpty())
		{
			finish();
		}
		else
		{
			chapterId = chapterInfo.getChapterID();
		}
	}

	void onLoadCompleted()
	{
		updateTheme();
		refreshMenuTheme();
	}

	/** Keeps where the issue is: its article and page, in the bookmark table. */
	void savePosition()
	{
		if (chapterInfo != null && !pages.isEmpty())
		{
			BookmarkDatabase.getInstance(this).saveBookmark(contentId, contentName, 3, chapterInfo.getChapterID(),
					chapterInfo.getChapterName(), smallLogo, bigLogo, currentPage, null);
		}
	}

	@Override
	protected void onPause()
	{
		savePosition();
		super.onPause();
	}

	public final void handleSdcardBadRemoval()
	{
		Toast.makeText(this, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
	}

	public final void handleSdcardMounted()
	{
		if (!loadCompleted)
		{
			reload();
		}
	}

	public final void handleSdcardShared()
	{
		sdcardBusy = true;
	}

	public final void handlePendingRemount()
	{
		clearLoadState();
	}

	public final void setSdcardBusy(boolean busy)
	{
		sdcardBusy = busy;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			readerView.toggleMenu();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && readerView.isPanelShown())
		{
			readerView.hidePanel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		if (instance == this)
		{
			instance = null;
		}
		super.onDestroy();
	}

	private Bundle positionBundle()
	{
		Bundle bundle = new Bundle();
		bundle.putString("contentID", contentId);
		bundle.putString("chapterID", chapterId);
		bundle.putString("position", String.valueOf(currentPage));
		return bundle;
	}

	final class BookmarkTask extends LoginTask
	{
		@Override
		public void execute()
		{
			savePosition();
			showProgress();
			new AddSystemBookmarkPresenter(MagazineReader.this, requestCallback).sendRequest(positionBundle());
		}
	}

	final class CollectTask extends LoginTask
	{
		@Override
		public void execute()
		{
			Bundle bundle = new Bundle();
			bundle.putString("contentId", contentId);
			showProgress();
			new AddFavoritePresenter(MagazineReader.this, requestCallback).sendRequest(bundle);
		}
	}

	final class VoteTask extends LoginTask
	{
		@Override
		public void execute()
		{
			Bundle bundle = new Bundle();
			bundle.putString("contentId", contentId);
			bundle.putString("type", "1");
			showProgress();
			new SubmitVotePresenter(MagazineReader.this, requestCallback).sendRequest(bundle);
		}
	}

	/**
	 * Loading indicator that remembers whether loading finished.
	 */
	static final class LoadingView extends ProgressBar
	{
		private boolean finished;

		LoadingView(Context context)
		{
			super(context);
		}

		void setFinished(boolean finished)
		{
			this.finished = finished;
		}
	}

	/**
	 * Progress panel: previous/next page and reset to where reading began.
	 */
	final class ProgressPanel extends LinearLayout
	{
		private final Button resetButton;

		ProgressPanel(Context ctx)
		{
			super(ctx);
			addButton(this, "上一页", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					previousPage();
				}
			});
			resetButton = addButton(this, "重置", new MagazineResetClickListener(MagazineReader.this));
			resetButton.setEnabled(false);
			addButton(this, "下一页", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					nextPage();
				}
			});
		}

		void setResetEnabled(boolean enabled)
		{
			resetButton.setEnabled(enabled);
		}
	}

	/**
	 * The page (the article's name, the page's text, its number) with the overlay, the menu bar,
	 * the panel slot and the loading indicator.
	 */
	final class ReaderView extends FrameLayout
	{
		final LoadingView loadingView;
		final LinearLayout menuBar;
		final TextView titleView;
		final TextView pageView;
		final TextView numberView;
		final View overlay;
		private final FrameLayout panelSlot;
		private View shownPanel;
		private float downX;

		ReaderView(Context ctx)
		{
			super(ctx);
			LinearLayout page = new LinearLayout(ctx);
			page.setOrientation(LinearLayout.VERTICAL);
			page.setPadding(16, 16, 16, 16);
			titleView = new TextView(ctx);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			page.addView(titleView);
			pageView = new TextView(ctx);
			page.addView(pageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			numberView = new TextView(ctx);
			numberView.setGravity(Gravity.CENTER);
			page.addView(numberView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// a swipe turns the page; a tap at the sides too, in the middle it shows the menu
			page.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					if (event.getAction() == MotionEvent.ACTION_DOWN)
					{
						downX = event.getX();
					}
					else if (event.getAction() == MotionEvent.ACTION_UP)
					{
						float moved = event.getX() - downX;
						if (moved < -v.getWidth() / 5f || Math.abs(moved) <= v.getWidth() / 5f && downX > v.getWidth() * 2 / 3f)
						{
							nextPage();
						}
						else if (moved > v.getWidth() / 5f || downX < v.getWidth() / 3f)
						{
							previousPage();
						}
						else
						{
							toggleMenu();
						}
					}
					return true;
				}
			});
			addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			overlay = new View(ctx);
			overlay.setBackgroundColor(0x80000000);
			overlay.setVisibility(GONE);
			overlay.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					hidePanel();
				}
			});
			addView(overlay, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			menuBar = new LinearLayout(ctx);
			final MagazineToolbarActionListener toolbar = new MagazineToolbarActionListener(MagazineReader.this);
			addButton(menuBar, "返回", new MagazineBackClickListener(MagazineReader.this));
			addButton(menuBar, "目录", new MagazineChapterListClickListener(MagazineReader.this));
			addToolbarButton(toolbar, "进度", ReaderAction.PROGRESSBUTTON);
			addToolbarButton(toolbar, "显示", ReaderAction.DISPLAYBUTTON);
			addToolbarButton(toolbar, "更多", ReaderAction.MOREBUTTON);
			addToolbarButton(toolbar, "夜间", ReaderAction.DAYMODEBUTTON);
			menuBar.setVisibility(GONE);
			addView(menuBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
			panelSlot = new FrameLayout(ctx);
			panelSlot.setBackgroundColor(Color.LTGRAY);
			panelSlot.setVisibility(GONE);
			addView(panelSlot, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			loadingView = new LoadingView(ctx);
			loadingView.setVisibility(GONE);
			addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}

		private void addToolbarButton(final MagazineToolbarActionListener toolbar, String label, final ReaderAction action)
		{
			addButton(menuBar, label, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					toolbar.onItemPressed(action);
				}
			});
		}

		/** The current page in the theme's colours and the picture mode's size. */
		void showPage()
		{
			int color = ReaderPreferences.isNightTheme() ? Color.LTGRAY : Color.BLACK;
			titleView.setTextColor(color);
			pageView.setTextColor(color);
			numberView.setTextColor(color);
			pageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, pictureMode == 1 ? 22 : pictureMode == 2 ? 14 : 18);
			if (currentPage < pages.size())
			{
				titleView.setText(chapterInfo.getChapterName());
				pageView.setText(pages.get(currentPage));
				numberView.setText((currentPage + 1) + "/" + pages.size());
			}
		}

		void toggleMenu()
		{
			if (menuBar.getVisibility() == VISIBLE)
			{
				hideMenu();
			}
			else
			{
				menuBar.setVisibility(VISIBLE);
			}
		}

		void hideMenu()
		{
			menuBar.setVisibility(GONE);
			hidePanel();
		}

		void showPanel(View panel, ReaderAction action)
		{
			if (panel == null)
			{
				return;
			}
			panelSlot.removeAllViews();
			if (panel.getParent() instanceof ViewGroup)
			{
				((ViewGroup) panel.getParent()).removeView(panel);
			}
			panelSlot.addView(panel);
			panelSlot.setVisibility(VISIBLE);
			shownPanel = panel;
		}

		void hidePanel()
		{
			panelSlot.removeAllViews();
			panelSlot.setVisibility(GONE);
			overlay.setVisibility(GONE);
			showOverlay = false;
			shownPanel = null;
		}

		boolean isPanelShown()
		{
			return shownPanel != null;
		}
	}
}
