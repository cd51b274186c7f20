/*
 * Builds the side panel that lists a PDF's outline entries or the file's saved bookmarks in one
 * LocalBookChapterListBlock, switched by two tabs. Outline entries are read once by ChapterLoader
 * into allChapters and reused afterwards. Bookmarks come fresh from LocalBookmarkStore on each tap
 * of their tab. Both paths put the chosen list in chapters and post a message that
 * PageMessageHandler uses to push it into the block. The chapter tab shows nothing while document
 * is null.
 */
package com.obletec.bplusc.reader.pdf.chapterlist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obletec.bplusc.reader.pdf.LocalBookmarkStore;
import com.obletec.bplusc.reader.pdf.PDFMainActivity;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.List;

//The page contain chapters and bookmarks
public final class ChapterListPage extends RelativeLayout implements
		View.OnClickListener {
	private Dialog dialog;
	
	Context context;
	com.zaltero.a.PdfDocument document;
	
	//chapters and bookmarks
	List chapters;
	/**
	 * Cached outline entries; once set, later chapter-tab taps reuse it without walking the
	 * document again.
	 */
	ArrayList allChapters;

	private RelativeLayout mainPage;
	// the scrollview in the main page
	LinearLayout chapterLayout;
	private ScrollView scrollView;
	TextView chapterListTab;
	private TextView bookmarkTab;
	private TextView bottomBar;

	private DisplayMetrics metrics;

	LocalBookChapterListBlock chapterListBlock;

	private RelativeLayout titleBar;

	private Button storeButton;
	/**
	 * Message codes for PageMessageHandler: 1 also installs the list block in the layout, while 2
	 * and 3 only refresh its data.
	 */
	private final int stateIdle = 0;
	private final int stateChapters = 1;
	private final int stateBookmarks = 2;
	private final int stateLoading = 3;
	
	private LocalBookmarkStore bookmarkStore;

	private boolean touchEnabled = true;

	/**
	 * The context must be an Activity, since display metrics are read through its window manager
	 * and onClick casts it to PDFMainActivity.
	 */
	public ChapterListPage(Context context, String fileUid, com.zaltero.a.PdfDocument document) {
		super(context);

		this.context = context;
		this.document = document;
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pdf_readlocal_chapter_main_page, this);
		metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		mainPage = (RelativeLayout) findViewById(R.id.localbook_chapterlist_main_page);
		scrollView = (ScrollView) findViewById(R.id.localbook_chapterlist_page_scrollview);
		chapterLayout = (LinearLayout) findViewById(R.id.localbook_chapterlist_page_layout);
		chapterListTab = (TextView) findViewById(R.id.read_chapter_list);
		bookmarkTab = (TextView) findViewById(R.id.read_bookmark_list);
		bottomBar = (TextView) findViewById(R.id.localbook_chapterlist_page_bottom);

		// The block is created here but only added to chapterLayout when message 1 is handled.
		chapterListBlock = new LocalBookChapterListBlock(context);

		mainPage.setBackgroundColor(getResources().getColor(
				R.color.background_color_oct));

		titleBar = (RelativeLayout) findViewById(R.id.title_bar_layout);
		storeButton = (Button) findViewById(R.id.title_online_book_store_btn);
		storeButton.setOnClickListener(this);
		chapterListTab.setOnClickListener(this);
		bookmarkTab.setOnClickListener(this);
		bookmarkStore = new LocalBookmarkStore(context, fileUid);
	}

	/**
	 * Points chapters at the cached outline list itself, so later changes made through chapters
	 * also change allChapters.
	 */
	final void showChapters() {
		chapters = allChapters;
		handler.sendEmptyMessage(stateLoading);
	}
	
	private void loadChapters() {
		if (document != null) {
			if (allChapters != null) {
				showChapters();
			} else {
				// run() is called directly, so the loader executes on the calling thread and
				// allChapters is filled before this method returns.
				new Thread(new ChapterLoader(this)).run();
			}
		}
	}


	/**
	 * Clearing chapters empties the list object it points to, which may be allChapters or the list
	 * getBookmarks returned.
	 */
	public final void release() {
		if (this.chapters != null) {
			this.chapters.clear();
			this.chapters = null;
		}
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		dialog = null;
		mainPage = null;
		bottomBar = null;
		chapterListTab = null;
		chapterLayout = null;
		scrollView = null;
	}

	/**
	 * Changes only the title bar's top margin and keeps the other three margins.
	 */
	public final void setTitleBarTop(int top) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar
				.getLayoutParams();
		params.setMargins(params.leftMargin, top, params.rightMargin,
				params.bottomMargin);
		titleBar.setLayoutParams(params);
	}

	public final void setChapterClickListener(ChapterClickListener clickListener) {
		if (chapterListBlock != null) {
			chapterListBlock.setItemClickListener(clickListener);
		}
	}

	public final void setDocument(com.zaltero.a.PdfDocument document) {
		this.document = document;
		// When called on the handler's thread, message 1 is handled after loadChapters returns,
		// and the synchronous loader has already set chapters by then.
		handler.sendEmptyMessage(stateChapters);
		loadChapters();
	}

	// set night mode or daytime mode

	public final void setNightMode(boolean nightMode) {
		if (nightMode) {
			mainPage.setBackgroundColor(0xff111111);
		} else {
			mainPage.setBackgroundColor(0xfff3f3f3);
		}
		if (chapterListBlock != null) {
			chapterListBlock.setNightMode(nightMode);
		}

	}

	public final void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	/**
	 * While touch is disabled, every event is reported as consumed and none reaches the children.
	 */
	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		if (!touchEnabled) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Field initializers run before the constructor body, so the handler exists before any method
	 * posts to it. It is bound to the looper of the thread that builds the page.
	 */
	private Handler handler = new PageMessageHandler(this);
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_online_book_store_btn:
			((PDFMainActivity)this.context).onlineStoreLauncher.launch();
			return;
		case R.id.read_chapter_list:
			chapterListTab.setBackgroundResource(R.drawable.tab_select_bar);
			chapterListTab.setTextColor(context.getResources().getColor(
					R.color.booklist_title_click_color));
			bookmarkTab.setBackgroundResource(0);
			bookmarkTab.setTextColor(context.getResources().getColor(
					R.color.booklist_title_unclick_color));
			this.loadChapters();
			break;
		case R.id.read_bookmark_list:
			bookmarkTab.setBackgroundResource(R.drawable.tab_select_bar);
			bookmarkTab.setTextColor(context.getResources().getColor(
					R.color.booklist_title_click_color));
			chapterListTab.setBackgroundResource(0);
			chapterListTab.setTextColor(context.getResources().getColor(
					R.color.booklist_title_unclick_color));
			// Bookmarks are reloaded on every tap of this tab, and the message refreshes the block
			// without reinstalling it.
			this.chapters = this.bookmarkStore.getBookmarks();
			handler.sendEmptyMessage(stateBookmarks);
			return;
		}
	}
}
