package com.obletec.bplusc.reader.mag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.AddFavoritePresenter;
import com.obletec.bplusc.presenter.AddSystemBookmarkPresenter;
import com.obletec.bplusc.presenter.ChapterInfoPresenter;
import com.obletec.bplusc.presenter.SubmitVotePresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.presenter.xml.ResponseNode;
import com.obletec.bplusc.reader.ReaderAction;
import com.obletec.bplusc.reader.book.ShareDialog;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;
import java.util.ArrayList;

/**
 * The magazine reader. It loads a chapter of the magazine (CONTENT_ID_TAG, CHAPTER_ID_TAG) with
 * getChapterInfo and shows its pages; a menu bar opens the catalog, the progress, display and more
 * panels, and bookmarks, collects, scores, votes, comments and shares through the login gate.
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
	String chapterId;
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
	int startChapter;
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
	private int currentChapter;
	private int currentPage;
	private int pictureMode;
	private ArrayList<String> pages = new ArrayList<String>();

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
		trackParams = contentId;
		readerView = new ReaderView(this);
		progressPanel = new ProgressPanel(this);
		morePanel = buildMorePanel();
		overlayView = new View(this);
		overlayView.setBackgroundColor(0x80000000);
		overlayView.setVisibility(View.GONE);
		overlayView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				v.setVisibility(View.GONE);
			}
		});
		readerView.addView(overlayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(readerView);
		clearLoadState();
		reload();
	}

	private View buildMorePanel()
	{
		LinearLayout panel = new LinearLayout(this);
		addButton(panel, "书签", new MagazineBookmarkClickListener(this));
		addButton(panel, "收藏", new MagazineCollectClickListener(this));
		addButton(panel, "评分", new MagazineScoreClickListener(this));
		addButton(panel, "投票", new MagazineSubmitVoteClickListener(this));
		addButton(panel, "评论", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				readerView.hideMenu();
				com.obletec.bplusc.login.LoginHelper.login(MagazineReader.this, new MagazineCommentTask(MagazineReader.this));
			}
		});
		addButton(panel, "分享", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				readerView.hideMenu();
				com.obletec.bplusc.login.LoginHelper.login(MagazineReader.this, new MagazineShareTask(MagazineReader.this));
			}
		});
		addButton(panel, "月票", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				readerView.hideMenu();
				com.obletec.bplusc.login.LoginHelper.login(MagazineReader.this, new MagazineOrderTask(MagazineReader.this));
			}
		});
		return panel;
	}

	static Button addButton(LinearLayout row, String label, View.OnClickListener listener)
	{
		Button button = new Button(row.getContext());
		button.setText(label);
		button.setOnClickListener(listener);
		row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	void exitReader()
	{
		finish();
	}

	/**
	 * Shows the page list of the chapter in the catalog panel.
	 */
	void showCatalog()
	{
		readerView.hideMenu();
		LinearLayout catalog = new LinearLayout(this);
		catalog.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < pages.size(); i++)
		{
			final int page = i;
			addButton(catalog, String.valueOf(i + 1), new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					readerView.hidePanel();
					overlayView.setVisibility(View.GONE);
					jumpTo(currentChapter, page);
				}
			});
		}
		showOverlay = true;
		readerView.showPanel(catalog, ReaderAction.LISTBUTTON);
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

	void jumpTo(int chapter, int page)
	{
		if (page < 0 || page >= pages.size())
		{
			return;
		}
		currentChapter = chapter;
		currentPage = page;
		readerView.showPage(pages.get(page));
		if (progressPanel != null)
		{
			progressPanel.setResetEnabled(chapter != startChapter || page != startPage);
		}
	}

	/**
	 * Asks the server for the chapter again, unless a load is already under way.
	 */
	void reload()
	{
		if (loadStarted)
		{
			return;
		}
		loadStarted = true;
		loadCompleted = false;
		showProgress();
		Bundle bundle = new Bundle();
		bundle.putString("contentId", contentId);
		bundle.putString("chapterId", chapterId);
		bundle.putString("pageId", getIntent().getStringExtra("PAGE_ID_TAG"));
		bundle.putString("blockId", getIntent().getStringExtra("BLOCK_ID_TAG"));
		new ChapterInfoPresenter(this, dataHandler).sendRequest(bundle);
	}

	void updateTheme()
	{
		readerView.setBackgroundColor(ReaderPreferences.isNightTheme() ? Color.BLACK : Color.WHITE);
		if (currentPage < pages.size())
		{
			readerView.showPage(pages.get(currentPage));
		}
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
	 * Picture modes of the display panel.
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
	 * Answers of the bookmark (what 6 collect, 7 vote, others) and order requests.
	 */
	void onReceiveResponse(String code, int what, Bundle data, Object obj)
	{
		hideLoading();
		if ("0".equals(code))
		{
			Toast.makeText(this, R.string.comment_issue_success, Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(this, ErrorMessages.getMessage(code), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Answer of getChapterInfo: the chapter's pages.
	 */
	void onReceiveData(String code, int what, Object obj)
	{
		loadStarted = false;
		if (!"0".equals(code) || !(obj instanceof ResponseDocument))
		{
			hideLoading();
			Toast.makeText(this, ErrorMessages.getMessage(code), Toast.LENGTH_LONG).show();
			// A tap on the page asks again, through the login gate.
			readerView.pageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					readerView.pageView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							readerView.toggleMenu();
						}
					});
					com.obletec.bplusc.login.LoginHelper.login(MagazineReader.this, new MagazineReloadTask(MagazineReader.this));
				}
			});
			return;
		}
		pages.clear();
		ArrayList<ResponseNode> nodes = ((ResponseDocument) obj).getNodes("Response.GetChapterInfoRsp.ChapterInfo.PageList.PageInfo");
		if (nodes != null)
		{
			for (ResponseNode node : nodes)
			{
				ArrayList<ResponseNode> content = node.getChildren("pageContent");
				if (content != null && !content.isEmpty() && content.get(0).getText() != null)
				{
					pages.add(content.get(0).getText());
				}
			}
		}
		Logger.info(TAG, "pages = " + pages.size());
		startChapter = currentChapter;
		startPage = 0;
		jumpTo(currentChapter, 0);
		loadedHandler.sendEmptyMessage(1);
	}

	void onLoadCompleted()
	{
		updateTheme();
		refreshMenuTheme();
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
			overlayView.setVisibility(View.GONE);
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

	private void sendContentRequest(com.obletec.bplusc.presenter.AbsPresenter presenter, boolean withChapter)
	{
		showProgress();
		Bundle bundle = new Bundle();
		bundle.putString("contentId", contentId);
		if (withChapter)
		{
			bundle.putString("contentID", contentId);
			bundle.putString("chapterID", chapterId);
			bundle.putString("position", String.valueOf(currentPage));
		}
		presenter.sendRequest(bundle);
	}

	final class BookmarkTask extends LoginTask
	{
		@Override
		public void execute()
		{
			sendContentRequest(new AddSystemBookmarkPresenter(MagazineReader.this, requestCallback), true);
		}
	}

	final class CollectTask extends LoginTask
	{
		@Override
		public void execute()
		{
			sendContentRequest(new AddFavoritePresenter(MagazineReader.this, requestCallback), false);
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
			addButton(this, "<", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					jumpTo(currentChapter, currentPage - 1);
				}
			});
			resetButton = addButton(this, "重置", new MagazineResetClickListener(MagazineReader.this));
			resetButton.setEnabled(false);
			addButton(this, ">", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					jumpTo(currentChapter, currentPage + 1);
				}
			});
		}

		void setResetEnabled(boolean enabled)
		{
			resetButton.setEnabled(enabled);
		}
	}

	/**
	 * The page view with its menu bar, panel slot and loading indicator.
	 */
	final class ReaderView extends FrameLayout
	{
		final LoadingView loadingView;
		final LinearLayout menuBar;
		final WebView pageView;
		private final FrameLayout panelSlot;
		private View shownPanel;

		ReaderView(Context ctx)
		{
			super(ctx);
			pageView = new WebView(ctx);
			pageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					toggleMenu();
				}
			});
			addView(pageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			menuBar = new LinearLayout(ctx);
			final MagazineToolbarActionListener toolbar = new MagazineToolbarActionListener(MagazineReader.this);
			addButton(menuBar, "<<", new MagazineBackClickListener(MagazineReader.this));
			addButton(menuBar, "目录", new MagazineChapterListClickListener(MagazineReader.this));
			addToolbarButton(toolbar, "%", ReaderAction.PROGRESSBUTTON);
			addToolbarButton(toolbar, "Aa", ReaderAction.DISPLAYBUTTON);
			addToolbarButton(toolbar, "...", ReaderAction.MOREBUTTON);
			addToolbarButton(toolbar, "日间", ReaderAction.DAYMODEBUTTON);
			menuBar.setVisibility(GONE);
			addView(menuBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
			panelSlot = new FrameLayout(ctx);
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

		void showPage(String page)
		{
			String color = ReaderPreferences.isNightTheme() ? "#000;color:#ccc" : "#fff;color:#000";
			String zoom = pictureMode == 1 ? "img{width:100%}" : pictureMode == 2 ? "img{width:48%}" : "";
			pageView.loadDataWithBaseURL(null, "<html><head><style>body{background:" + color + "}" + zoom
					+ "</style></head><body>" + page + "</body></html>", "text/html", "utf-8", null);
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
			shownPanel = null;
		}

		boolean isPanelShown()
		{
			return shownPanel != null;
		}
	}
}
