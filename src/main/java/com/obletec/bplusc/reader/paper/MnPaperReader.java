/*
 * Loads a newspaper issue's text, either fetched over HTTP on a worker thread or read from a file,
 * and parses it with PaperParser into items and their Papers. Each item is then turned into HTML
 * and shown in a PaperScrollWebView. The picture groups of each article go into the shared
 * ImageGroupStore, so the picture viewer can find them by src. Page turns come from swipes, the
 * bottom bar and PageTurnListener calls. With an issue loaded they step through the articles by
 * articleIndex; otherwise they follow the URLs the page gives. isBusy is set while the spinner
 * shows; it blocks URL page turns and makes Back stop the load.
 */
package com.obletec.bplusc.reader.paper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.download.model.ChapterItem;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.reader.book.LoadState;
import com.obletec.bplusc.reader.paper.pic.MnPaperPicture;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The newspaper reader. It shows a newspaper issue in a PaperScrollWebView: online, the issue at
 * the "URL" extra (or at the address of CONTENT_ID_TAG/CHAPTER_ID_TAG); from a download
 * (MN_PAPER_FROM_LOCAL_MEB), the issue file at MN_PAPER_MEB_PATH (PaperParser). An issue of several
 * articles shows its list page first (ListPageBuilder), an article its page (PaperPageBuilder); an
 * online address that holds no issue is shown as a web page. A bottom bar turns pages, opens the
 * font/light popup, the share page and the comments; swipes and the page script's next/prev calls
 * turn pages too.
 */
public class MnPaperReader extends CMActivity implements PageTurnListener
{
	private static final String TAG = "MnPaperReader";

	/**
	 * Set to the newest reader in onCreate, and cleared together with instance in onDestroy only
	 * if that reader is still the newest.
	 */
	public static Context context;

	private static MnPaperReader instance;

	BottomMenu bottomMenu;
	/**
	 * Set and cleared only together with the loading spinner; while it is set, URL page turns are
	 * dropped and Back stops the load.
	 */
	boolean isBusy;
	boolean isClosing;
	PageUpdater pageUpdater = new PageUpdater();
	ReaderToolbarPopup popupMenu;
	Dialog menuDialog;
	Dialog optionsDialog;
	/**
	 * True while an issue of more than one item is being handed out; loadPendingItems clears it
	 * when the list page is shown.
	 */
	boolean isBatchLoading;
	/**
	 * Items for the list page; Back from an article rebuilds that page from these when there is
	 * more than one.
	 */
	ArrayList<ChapterItem> pendingItems = new ArrayList<ChapterItem>();
	ArrayList<ChapterItem> items = new ArrayList<ChapterItem>();
	int currentIndex;
	int brightness;
	/**
	 * Font level from 1 to 5; 3 is the start value and the one level that refreshPageState does
	 * not send.
	 */
	int fontLevel = 3;
	/**
	 * Each item's parsed Paper, keyed by the item's id; buildArticle looks up pages here.
	 */
	HashMap<String, Paper> papers = new HashMap<String, Paper>();
	/** The article shown, -1 for the list page. */
	int articleIndex = -1;
	PageParams shareInfo;
	/**
	 * Whether a cancelled load should close the reader; it is true when the web view has no URL
	 * yet.
	 */
	boolean finishOnCancel;
	LoadState loadState = LoadState.EIdle;

	private PaperScrollWebView webView;
	private View loadingView;
	private TextView titleView;
	private Button prevButton;
	private Button nextButton;
	private String paperName;
	private String issueUrl;
	private final ReaderHandler menuHandler = new ReaderHandler(this);
	private final ReaderMenuHandler dialogHandler = new ReaderMenuHandler(this);

	public static MnPaperReader getInstance()
	{
		return instance;
	}

	/**
	 * Shows one loaded item in the web view.
	 */
	static void loadItem(MnPaperReader reader, ChapterItem item, String content, String baseUrl)
	{
		// baseUrl serves both as the base for relative links and as the history entry.
		reader.webView.loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", baseUrl);
		reader.setPageTitle(item.name);
	}

	/**
	 * Shows the list page of the collected items.
	 */
	static void loadPendingItems(MnPaperReader reader, ArrayList<ChapterItem> pending, String baseUrl)
	{
		reader.isBatchLoading = false;
		// The list page follows the night theme saved in the preferences.
		String html = new ListPageBuilder(pending, reader, reader.paperName, ReaderPreferences.isNightTheme()).buildHtml();
		reader.webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", baseUrl);
		reader.setPageTitle(reader.paperName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		context = this;
		// Both settings come from the preferences before the views are built; refreshBrightness
		// needs popupMenu, so it must follow buildViews.
		brightness = ReaderPreferences.getNightSetting();
		fontLevel = ReaderPreferences.getMnpaperFontLevel();
		buildViews();
		refreshBrightness();
		if (brightness > 0)
		{
			// 0 means never set: the system brightness stays.
			WindowManager.LayoutParams params = getWindow().getAttributes();
			// The stored 0..255 value is scaled to the window's 0..1 range; for example, 128 gives
			// about 0.5.
			params.screenBrightness = brightness / 255.0F;
			getWindow().setAttributes(params);
		}

		Intent intent = getIntent();
		// A downloaded issue needs no URL or share info: it is read from the file and onCreate
		// ends here.
		if (intent.getBooleanExtra("MN_PAPER_FROM_LOCAL_MEB", false))
		{
			paperName = intent.getStringExtra("MN_PAPER_MEB_PAPER_NAME");
			setPageTitle(paperName);
			loadLocal(intent.getStringExtra("MN_PAPER_MEB_PATH"));
			return;
		}
		String url = intent.getStringExtra("URL");
		// An explicit URL wins; only without one is the address built from the content id as page
		// type 6, with &cid= added when a chapter id is given.
		if (url == null && intent.getStringExtra("CONTENT_ID_TAG") != null)
		{
			url = DisplayUtils.buildUrl(6, intent.getStringExtra("CONTENT_ID_TAG"));
			if (intent.getStringExtra("CHAPTER_ID_TAG") != null)
			{
				url = url + "&cid=" + intent.getStringExtra("CHAPTER_ID_TAG");
			}
		}
		paperName = intent.getStringExtra("BOOKNAME_TAG");
		setPageTitle(paperName);
		// Share info starts from the intent, with url possibly null; page turns and setPageParams
		// replace it later.
		shareInfo = new PageParams(url, intent.getStringExtra("SHARE_CONTENT_SHARE_URL"),
				intent.getStringExtra("SHARE_CONTENT_PIC_URL"), null, null);
		if (url != null)
		{
			issueUrl = url;
			// Only http and https addresses are fetched and parsed as an issue; anything else goes
			// straight to the web view.
			if (url.startsWith("http"))
			{
				loadIssue(url);
			}
			else
			{
				webView.loadUrl(url);
			}
		}
	}

	/**
	 * Fetches the online issue; what holds no issue is loaded as a page, a failed fetch shows the
	 * network error.
	 */
	private void loadIssue(final String url)
	{
		// The fetch runs on a new thread, and its result is handled on the UI thread.
		showLoadingView();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final String text = readUrl(url);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// After onDestroy the web view has been destroyed, so a late result is
						// dropped.
						if (isClosing)
						{
							return;
						}
						hideLoadingView();
						if (text == null)
						{
							// A failed fetch is handled like a stalled load: loading stops, and
							// the reader may close if nothing is shown.
							handleLoadTimeout();
							Toast.makeText(MnPaperReader.this, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
						}
						else if (!showIssue(text))
						{
							// Text that does not parse as an issue is shown as a plain page, which
							// the web view fetches again from the same URL.
							webView.loadUrl(url);
						}
					}
				});
			}
		}).start();
	}

	private static String readUrl(String url)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each give up after 20 seconds.
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			// Any status other than 200 counts as a failure, the same as an exception.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return null;
			}
			return readAll(connection.getInputStream());
		}
		catch (Exception e)
		{
			Logger.error(TAG, "readUrl " + url + " " + e);
			return null;
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}

	/**
	 * Shows the issue: its list page, or its one article. False when the text is no issue.
	 */
	private boolean showIssue(String text)
	{
		// The state of an earlier issue is cleared first, so a failed parse leaves no stale items.
		items.clear();
		pendingItems.clear();
		papers.clear();
		// PaperParser fills items and papers and returns the issue name, or null when the text
		// holds no issue.
		String name = text == null ? null : PaperParser.parse(text, items, papers);
		if (name == null)
		{
			return false;
		}
		// A name given by the intent is kept; the issue's own name only fills in an empty title.
		if (paperName == null || paperName.length() == 0)
		{
			paperName = name;
			setPageTitle(name);
		}
		currentIndex = items.size();
		// For example, with 3 items currentIndex is 3, isBatchLoading is true and articleIndex is
		// -1 (the list page); with 1 item isBatchLoading is false and articleIndex is 0.
		isBatchLoading = items.size() > 1;
		articleIndex = isBatchLoading ? -1 : 0;
		ReaderLoadCallback callback = new ReaderLoadCallback(this);
		// Every article page is built now, in item order, so all picture groups are in the store
		// before any of them is opened.
		for (int i = 0; i < items.size(); i++)
		{
			showLoadingView();
			callback.onItemLoaded(items.get(i), buildArticle(i));
		}
		return true;
	}

	/**
	 * The page of one article; its pictures are kept for the picture viewer under their src.
	 */
	private String buildArticle(int index)
	{
		// Relies on the parse in showIssue having put a Paper under each item's id.
		Paper paper = papers.get(items.get(index).id);
		for (Object content : paper.getContents())
		{
			if (content instanceof ImageGroup)
			{
				// A later group or picture with the same src replaces the earlier one in the
				// store.
				ImageGroupStore.getInstance().putImageGroup(((ImageGroup) content).getSrc(), (ImageGroup) content);
			}
			else if (content instanceof ImageItem)
			{
				ImageItem image = (ImageItem) content;
				// A lone picture is wrapped in a one-picture group with its own id, src and title,
				// so the viewer always finds a group under a src.
				ImageGroup one = new ImageGroup(image.getId(), image.getSrc(), image.getTitle());
				one.images.add(image);
				ImageGroupStore.getInstance().putImageGroup(image.getSrc(), one);
			}
		}
		return new PaperPageBuilder(paper, fontLevel, this, ReaderPreferences.isNightTheme()).buildHtml();
	}

	final void showArticle(int index)
	{
		// Out-of-range indexes are ignored: with 4 items, next from article 3 asks for 4 and
		// nothing happens, while next from the list page (-1) opens article 0.
		if (index < 0 || index >= items.size())
		{
			return;
		}
		articleIndex = index;
		loadItem(this, items.get(index), buildArticle(index), "file:///android_asset/");
	}

	/**
	 * The list page's startNewsReader: the article of that id.
	 */
	final void openArticle(String id)
	{
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).id.equals(id))
			{
				showArticle(i);
			}
		}
	}

	/**
	 * The article page's startLocalPicReader: the picture viewer on the group kept under key.
	 */
	final void openPictures(String key)
	{
		// Only a key that has a stored group opens the viewer.
		if (key == null || ImageGroupStore.getInstance().getImageGroup(key) == null)
		{
			return;
		}
		Intent intent = new Intent(this, MnPaperPicture.class);
		intent.putExtra("MN_PAPER_FROM_LOCAL_MEB", true);
		intent.putExtra("IMAGE_GROUP", key);
		// The viewer gets the store key and the issue URL, not the group itself.
		intent.putExtra("URL", issueUrl);
		startActivity(intent);
	}

	private void buildViews()
	{
		FrameLayout root = new FrameLayout(this);
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		titleView = new TextView(this);
		titleView.setGravity(Gravity.CENTER);
		titleView.setSingleLine(true);
		column.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		webView = new PaperScrollWebView(this, this);
		// Height 0 with weight 1 lets the web view take all the space between the title and the
		// bottom bar.
		column.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// The BottomMenu constructor sets prevButton and nextButton, so refreshNavigationButtons
		// works only after this line.
		bottomMenu = new BottomMenu(this);
		column.addView(bottomMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The spinner sits over the centre of the page and starts hidden; showLoadingView and
		// hideLoadingView toggle it.
		ProgressBar progress = new ProgressBar(this);
		loadingView = progress;
		loadingView.setVisibility(View.GONE);
		root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);

		// The font and light popup is built from a row of four icons, whose ids name the actions.
		LinearLayout toolbar = new LinearLayout(this);
		toolbar.setOrientation(LinearLayout.HORIZONTAL);
		int[] ids = { R.id.bottom_toolbar_decrease_font, R.id.bottom_toolbar_increase_font,
				R.id.bottom_toolbar_down_light, R.id.bottom_toolbar_up_light };
		for (int id : ids)
		{
			ImageView icon = new ImageView(this);
			icon.setId(id);
			toolbar.addView(icon, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		popupMenu = new ReaderToolbarPopup(toolbar);
		popupMenu.initialize(this, new ReaderTouchListener(this), new ReaderKeyListener(this));
		popupMenu.setActionListener(new ReaderSettingsListener(this));
	}

	/**
	 * Reads the downloaded issue file.
	 */
	private void loadLocal(String path)
	{
		// A null path does nothing and leaves the reader empty.
		if (path != null)
		{
			// A file that cannot be read gives null, which showIssue rejects, so an unreadable
			// file and an unparsable one get the same toast.
			if (!showIssue(readFile(path)))
			{
				handleLoadTimeout();
				Toast.makeText(this, R.string.toast_file_exception, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private static String readFile(String path)
	{
		try
		{
			return readAll(new FileInputStream(path));
		}
		catch (Exception e)
		{
			Logger.error(TAG, "readFile " + path + " " + e);
			return null;
		}
	}

	private static String readAll(InputStream in) throws java.io.IOException
	{
		try
		{
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// Bytes are collected first and decoded once, so a UTF-8 character split across two
			// reads stays whole.
			while ((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
		finally
		{
			// The stream is closed whether reading succeeds or fails.
			in.close();
		}
	}

	void hideLoading()
	{
		hideLoadingView();
	}

	public final void showLoadingView()
	{
		isBusy = true;
		loadingView.setVisibility(View.VISIBLE);
	}

	public final void hideLoadingView()
	{
		isBusy = false;
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Light buttons follow the brightness range 30..255.
	 */
	void refreshBrightness()
	{
		// For example, at 255 the up button is disabled, and at 30 the down button is.
		popupMenu.setActionEnabled(ReaderAction.LIGHT_UP, brightness < 255);
		popupMenu.setActionEnabled(ReaderAction.LIGHT_DOWN, brightness > 30);
	}

	/**
	 * Gives the page the font level (1..5) and updates the font buttons.
	 */
	void applyFontLevel()
	{
		popupMenu.setActionEnabled(ReaderAction.FONT_DECREASE, fontLevel > 1);
		popupMenu.setActionEnabled(ReaderAction.FONT_INCREASE, fontLevel < 5);
		// The level is saved first, then sent to the page's setFontLevel script.
		ReaderPreferences.setMnpaperFontLevel(fontLevel);
		webView.loadUrl("javascript:setFontLevel(" + fontLevel + ")");
	}

	/**
	 * The page did not load in time: stop it.
	 */
	public final void handleLoadTimeout()
	{
		webView.stopLoading();
		hideLoadingView();
		refreshNavigationButtons();
		// No URL in the web view means nothing was shown, so the cancel should close the reader.
		finishOnCancel = webView.getUrl() == null;
		new ReaderFinishCancelListener(this).cancel();
	}

	public final void enableActionItems()
	{
		bottomMenu.setActionsEnabled(true);
	}

	public final void setPageTitle(String title)
	{
		if (title != null && title.length() > 0)
		{
			titleView.setText(title);
		}
	}

	public final void setPageParams(PageParams params)
	{
		if (params != null)
		{
			shareInfo = params;
		}
	}

	public final boolean isFinished()
	{
		return loadState == LoadState.EIdle;
	}

	public final void refreshNavigationButtons()
	{
		prevButton.setEnabled(webView.canGoBack());
		// Next stays enabled with share info even without forward history, because its button then
		// asks the page script for the next page.
		nextButton.setEnabled(webView.canGoForward() || shareInfo != null);
	}

	public final void refreshToolbar()
	{
		popupMenu.updateIcons();
		refreshBrightness();
		// The same font limits as applyFontLevel, without saving or sending the level.
		popupMenu.setActionEnabled(ReaderAction.FONT_DECREASE, fontLevel > 1);
		popupMenu.setActionEnabled(ReaderAction.FONT_INCREASE, fontLevel < 5);
	}

	public final void refreshPageState()
	{
		// Level 3 is not sent; any other level is applied to the page again.
		if (fontLevel != 3)
		{
			webView.loadUrl("javascript:setFontLevel(" + fontLevel + ")");
		}
	}

	/**
	 * A URL given by the page, made absolute against the page shown.
	 */
	public final String resolveUrl(String url)
	{
		if (url == null)
		{
			return null;
		}
		String base = webView.getUrl();
		// Absolute http, https and file URLs come back unchanged, and so does any URL when nothing
		// is shown.
		if (base == null || url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:"))
		{
			return url;
		}
		try
		{
			return new java.net.URI(base).resolve(url).toString();
		}
		catch (Exception e)
		{
			return url;
		}
	}

	@Override
	public void onSwipeLeft()
	{
		// Choosing the page is left to the page's changeUrl script.
		webView.loadUrl("javascript:changeUrl('next')");
	}

	@Override
	public void onSwipeRight()
	{
		webView.loadUrl("javascript:changeUrl('prev')");
	}

	@Override
	public void onVerticalSwipe(boolean up)
	{
		if (up)
		{
			bottomMenu.setMenuVisible(false);
			return;
		}
		bottomMenu.setMenuVisible(true);
		// The bar is brought up to date once it is shown.
		menuHandler.sendEmptyMessage(0);
	}

	@Override
	public void onNextPage(String currentUrl, String nextUrl, PageParams params)
	{
		// With an issue loaded, pages step through its articles and the URLs are ignored;
		// showArticle drops steps past either end.
		if (!items.isEmpty())
		{
			showArticle(articleIndex + 1);
			return;
		}
		openPage(nextUrl, params);
	}

	@Override
	public void onPrevPage(String currentUrl, String prevUrl, PageParams params)
	{
		if (!items.isEmpty())
		{
			showArticle(articleIndex - 1);
			return;
		}
		openPage(prevUrl, params);
	}

	private void openPage(String url, PageParams params)
	{
		// Dropped while busy or when there is no target.
		if (url == null || isBusy)
		{
			return;
		}
		// Unlike setPageParams, this takes params even when they are null.
		shareInfo = params;
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The menu key toggles the font and light popup.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			if (popupMenu.isShowing())
			{
				popupMenu.dismiss();
			}
			else
			{
				popupMenu.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK && isBusy)
		{
			// Back while a page loads stops it; with nothing shown yet the reader closes.
			webView.stopLoading();
			hideLoadingView();
			finishOnCancel = webView.getUrl() == null;
			new ReaderBackCancelListener(this).cancel();
			return true;
		}
		// Only an issue with more than one collected item has a list page to return to.
		if (keyCode == KeyEvent.KEYCODE_BACK && articleIndex >= 0 && pendingItems.size() > 1)
		{
			// from an article back to the issue's list
			articleIndex = -1;
			loadPendingItems(this, pendingItems, "file:///android_asset/");
			return true;
		}
		// Otherwise Back walks the web history before falling back to the default, which leaves
		// the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		dialogHandler.sendEmptyMessage(0);
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Set first, so a fetch still running in loadIssue drops its result.
		isClosing = true;
		if (popupMenu.isShowing())
		{
			popupMenu.dismiss();
		}
		webView.stopLoading();
		webView.destroy();
		// Only the newest reader clears the statics, so a reader destroyed after a newer one was
		// created leaves the newer one reachable.
		if (instance == this)
		{
			instance = null;
			context = null;
		}
		super.onDestroy();
	}

	/**
	 * Keeps the bottom bar in step with the page shown.
	 */
	final class PageUpdater
	{
		void update()
		{
			refreshNavigationButtons();
			refreshToolbar();
		}
	}

	/**
	 * The bottom bar: previous, next, font and light, share, comments, back.
	 */
	final class BottomMenu extends LinearLayout
	{
		/**
		 * All buttons of the bar, so they can be enabled or disabled together.
		 */
		private final ArrayList<Button> actions = new ArrayList<Button>();

		BottomMenu(Context ctx)
		{
			super(ctx);
			setOrientation(HORIZONTAL);
			prevButton = addAction("上一篇", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Web history comes first; without it, the page script is asked for the
					// previous page, as a right swipe does.
					if (webView.canGoBack())
					{
						webView.goBack();
					}
					else
					{
						onSwipeRight();
					}
				}
			});
			nextButton = addAction("下一篇", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (webView.canGoForward())
					{
						webView.goForward();
					}
					else
					{
						onSwipeLeft();
					}
				}
			});
			addAction("字号", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					popupMenu.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
				}
			});
			addAction("分享", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Share and comments are both handed to LoginHelper.login together with their
					// task.
					LoginHelper.login(MnPaperReader.this, new ReaderShareTask(MnPaperReader.this));
				}
			});
			addAction("评论", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					LoginHelper.login(MnPaperReader.this, new ReaderWebPageTask(MnPaperReader.this));
				}
			});
		}

		private Button addAction(String label, View.OnClickListener listener)
		{
			Button button = new Button(getContext());
			button.setText(label);
			button.setOnClickListener(listener);
			// Equal weights split the bar's width evenly among the buttons.
			addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			actions.add(button);
			return button;
		}

		void setActionsEnabled(boolean enabled)
		{
			for (Button button : actions)
			{
				button.setEnabled(enabled);
			}
		}

		/**
		 * Shows or hides the bar.
		 */
		void setMenuVisible(boolean visible)
		{
			// GONE rather than INVISIBLE, so the web view grows into the bar's space.
			setVisibility(visible ? VISIBLE : GONE);
		}
	}
}
