/*
 * Shows local books in a grid: onCreate wires views, listeners and helpers, then reload calls
 * initData to merge file-based books with database rows, sort them, keep one content type and pad
 * the grid, before refreshView hands the list to the adapter. The list items, the count totalCount
 * and the editMode flag are shared state read by the adapter, the editor and the menu handling.
 * updateEntry patches that state when download progress arrives. The adapter sits behind a soft
 * reference and is fetched again through getAdapter on each refresh. Key events, resume and
 * destroy switch between edit mode, reloads and the release of helpers and broadcast receivers.
 */
package com.obletec.bplusc.bookshelf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.DownloadDao;
import com.obletec.bplusc.database.model.DownloadEntry;
import com.obletec.bplusc.httpservice.download2.DownloadState;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginModel;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.TrackManager;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.LoadingDialog;
import com.obletec.bplusc.view.MenuConfig;
import com.obletec.bplusc.web.CommonWebPage;
import com.melderio.client.dsxs.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LocalBookShelf extends CMActivity {
	/**
	 * Marker id; updateEntry skips any grid entry whose id equals this value.
	 */
	public static int noIndex = -1;
	/**
	 * Set to this activity in onCreate before the editor is built, because the editor receives it.
	 */
	private static LocalBookShelf instance;
	/**
	 * Cleared in onDestroy; nothing else in this class reads or writes it.
	 */
	public static String currentTag = null;
	
	// 本地书城标题栏
	RelativeLayout titleBar;
	private TextView titleView;
	private ImageButton backButton;
	
	// 本地书城下拉
	LocalPullDownLayout pullDownLayout;
	LinearLayout pullDownContainer;
	
	// 本地书城底部按钮
	private ImageButton filterButton;
	private ImageButton searchButton;
	private ImageButton sortButton;
	private ImageButton importButton;
	private ImageButton deleteButton;
	
	// 本地书城主体
	GridView gridView;
	LocalBookShelfAdapter adapter;
	/**
	 * Grid contents rebuilt by initData: a blank entry at index 0, then the kept books, then
	 * non-selectable filler cells. The adapter and the editor both read this list.
	 */
	List<DownloadEntry> items;
	
	// 本地书城相关
	private List<DownloadEntry> dbItems;
	/**
	 * True while books can be selected; it changes key handling and resume behaviour, and
	 * refreshView passes it to the adapter.
	 */
	boolean editMode;
	private final int initialIndex = -1;
	/**
	 * Soft handle kept after initData drops its strong bookshelfManager field.
	 */
	private SoftReference<BookshelfManager> managerRef = null;
	/**
	 * Cached adapter; it must be non-null before getAdapter runs, and onCreate sets it before the
	 * first reload.
	 */
	SoftReference<LocalBookShelfAdapter> adapterRef = null;
	OrderListManager orderListManager;
	LocalBookShelfEditor editor;
	LocalBookDetailDialog detailDialog;
	
	/**
	 * Size of items after filtering, counting the blank entry at index 0 but not the filler cells;
	 * with 4 kept books it is 5.
	 */
	int totalCount = 0;
	private int currentPage = 0;
	// 最少格子数
	private int minItemCount = 9;
	
	// 本地书城广告视图
	private AdvertiseView advertiseView;
	
	private MenuConfig menuConfig;
	private WindowManager windowManager;
	private WindowManager.LayoutParams menuLayoutParams;
	CenterMenuView centerMenu;
	
	BookmarkSyncManager bookmarkSyncManager;
	private BookshelfManager bookshelfManager;
	BookShelfPopupManager popupManager; // popup管理
	CloudBookshelfSyncManager syncer; // 同步管理对象
	
	// 上下文对象
	public Context context;
	Activity activity;
	LoadingDialog loadingDialog;
	/**
	 * Entries whose statuses are held until the next initData copies them onto matching database
	 * rows by downloadKey.
	 */
	List tempList; // 暂存列表
	
	// 广播处理的对象
	private BroadcastReceiver downloadReceiver = new DownloadReceiver(this);
	BookshelfDownloader downloader; // 图书下载器
	LocalBookShelfUtil readerLauncher; // 阅读器启动辅助类
	DownloadDao downloadDao; // 下载数据库对象
	
	// 内部实现类对象:点击事件响应
	protected View.OnClickListener filterClickListener = new FilterClickListener(this);
	protected View.OnClickListener searchClickListener = new SearchClickListener(this);
	protected View.OnClickListener sortClickListener = new SortClickListener(this);
	protected View.OnClickListener importClickListener = new ImportClickListener(this);
	protected View.OnClickListener deleteClickListener = new DeleteClickListener(this);
	// GridView点击事件
	protected AdapterView.OnItemClickListener itemClickListener = new BookItemClickListener(this);
	// 长按事件
	protected AdapterView.OnItemLongClickListener itemLongClickListener = new BookItemLongClickListener(this);
	
	private LoginTask openMemberTask = new OpenMemberPageTask(this);
	// 底部工具栏处理事件
	protected View.OnClickListener toolbarClickListener = new ToolbarClickListener(this);
	LoginTask showDialogTask = new ShowDialogTask(this);
	
	OnCompleteListener refreshCallbackA = new RefreshStartListener(this); 
	OnCompleteListener refreshCallbackB = new RefreshStopListener(this);
	
	private LoginTask commentIssueLauncher = new CommentIssueLauncher(this);
	private BroadcastReceiver bookshelfReceiver = new BookshelfReceiver(this);
	
	/**
	 * 编辑状态下button状态显示
	 */
	void updateButtons(int id) {
			// Highlights the one of four buttons whose id matches; any other id, View.NO_ID
			// included, returns all four to normal. The import button is never restyled here.
			switch (id) {
			case R.id.btn_filter:
				filterButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_filter_icon_selected));
				searchButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_search_icon_background));
				sortButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_sort_icon_background));
				deleteButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_del_icon_background));
				break;
			case R.id.btn_search:
				filterButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_filter_icon_background));
				searchButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_search_icon_selected));
				sortButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_sort_icon_background));
				deleteButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_del_icon_background));
				break;
			case R.id.btn_sort:
				filterButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_filter_icon_background));
				searchButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_search_icon_background));
				sortButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_sort_icon_selected));
				deleteButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_del_icon_background));
				break;
			case R.id.btn_del:
				filterButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_filter_icon_background));
				searchButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_search_icon_background));
				sortButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_sort_icon_background));
				deleteButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_del_icon_selected));
				break;

			default:
				filterButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_filter_icon_background));
				searchButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_search_icon_background));
				sortButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_sort_icon_background));
				deleteButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.local_del_icon_background));
				break;
			}
		
	}

	/**
	 * 退出编辑状态
	 */
	private void exitEditMode() {
		// Does nothing when not editing, so repeated calls are harmless.
		if (editMode) {
			editMode = false;
			editor.cancelSelection();
			editor.hideBottomLayout();
			refreshView();
		}
	}

	/**
	 * 开始下载图书
	 * 
	 * @param entry 数据对象
	 * @param position 位置
	 */
	void startDownload(DownloadEntry entry, int position) {
		// The status is set and the grid notified before the download starts, so the cell shows
		// the starting state at once.
		entry.status = DownloadState.DOWNLOAD_STARTING.ordinal();
		getAdapter().notifyDataSetChanged();
		downloader.startDownload(entry, position);
	}
	
	/**
	 * 阅读埋点
	 * 
	 * @param id 事件ID
	 * @param content 事件内容
	 */
	void reportEvent(String id, String content) {
		HashMap<String, String> appStatusParams = new HashMap<String, String>();
		appStatusParams.put(id, content);
		TrackManager.getInstance();
		TrackManager.onKvEvent(context);

	}

	/**
	 * Copies the entry's status onto the first held item with the same non-null downloadKey and
	 * returns true; returns false and changes nothing when no item matches or the list is empty.
	 */
	boolean mergeTempListInto(DownloadEntry entry) {
		boolean updated = false;
		for (int i = 0; i < tempList.size(); i++) {
			DownloadEntry newEntry = (DownloadEntry) tempList.get(i);
			if (newEntry.downloadKey != null && newEntry.downloadKey.equals(entry.downloadKey)) {
				updated = true;
				newEntry.status = entry.status;
				break;
			}
		}
		return updated;
	}

	/**
	 * 从暂存列表中移除对应的数据
	 */
	void removeFromTempList(DownloadEntry entry) {
		// Removes only the first match by downloadKey; a later duplicate stays in the list.
		for (int i = 0; i < tempList.size(); i++) {
			DownloadEntry newEntry = (DownloadEntry) tempList.get(i);
			if (newEntry.downloadKey != null && newEntry.downloadKey.equals(entry.downloadKey)) {
				tempList.remove(i);
				break;
			}
		}
	}

	/**
	 * True only when chapterMode is -1 and the chapter list has at least one item; chapterList
	 * must not be null.
	 */
	static boolean hasPendingChapters(DownloadEntry entry) {
		return entry.chapterMode == -1 && entry.chapterList.size() > 0;
	}

	/**
	 * 初始化数据
	 */
	final void initData() {
		Logger.debug("LocalBookShelf", "initData");
		// The manager is kept in a field only for this call and nulled after the query, which
		// leaves managerRef as a soft handle.
		bookshelfManager = BookshelfManager.getInstance(context);
		managerRef = new SoftReference<BookshelfManager>(bookshelfManager);
		bookshelfManager.syncProgress();
		// 初始化阅读器数据
		if (items != null) {
			items.clear();
			items.add(0, new DownloadEntry());
		}

		dbItems.clear();
		int sortFlag = ReaderPreferences.getLocalBookSortType();
		List fileList = bookshelfManager.loadLocalBooks();
		dbItems = bookshelfManager.queryByContentType(sortFlag);
		bookshelfManager = null;

		// 合并
		mergeTempList();

		List<DownloadEntry> retList = new ArrayList<DownloadEntry>();
		retList.addAll(fileList);
		retList.addAll(dbItems);

		// 排序
		if (sortFlag == 1) {
			Collections.sort(retList, timeComparator);
		} else {
			Collections.sort(retList, titleComparator);
		}

		if (retList.size() > 0) {
			// 仅增加类型为"5"的图书
			int count = retList.size();
			for (int i = 0; i < count; i++) {
				DownloadEntry entry = retList.get(i);
				// Only entries whose contentType is "5" are shown; contentType must not be null or
				// this throws.
				if (entry.contentType.equals("5")) {
					items.add(entry);
				}
			}
		}

		// 设置总记录数
		totalCount = items.size();
		Logger.error("LocalBookShelf", "mTotalRecordCount =" + totalCount);
		
		// 补齐为3的倍数
		if (items.size() % 3 == 1) {
			for (int i = 0; i < 2; i++) {
				DownloadEntry entry = new DownloadEntry(); 
				entry.isBook = false;
				entry.selectable = false;
				items.add(entry);
			}
		} else if (items.size() % 3 == 2) {
			DownloadEntry entry = new DownloadEntry(); 
			entry.isBook = false;
			entry.selectable = false;
			items.add(entry);
		}
		
		// 设置最小的格子数目
		while (items.size() < minItemCount) {
			DownloadEntry entry = new DownloadEntry(); 
			entry.isBook = false;
			entry.selectable = false;
			items.add(entry);
		}
	}

	private void mergeTempList() {
		// Each held entry updates only the first database row with the same non-null downloadKey;
		// held entries without a match are dropped by the clear below.
		for (int i = 0; i < tempList.size(); i++) {
			DownloadEntry newEntry = (DownloadEntry) tempList.get(i);
			for (int x = 0; x < dbItems.size(); x++) {
				DownloadEntry entry = dbItems.get(x);
				if (newEntry.downloadKey != null && newEntry.downloadKey.equals(entry.downloadKey)) {
					entry.status = newEntry.status;
					break;
				}
			}
		}

		tempList.clear();
	}

	/**
	 * 重新刷新初始化数据
	 */
	final void reload() {
		// Data is rebuilt first, then the adapter is attached so the grid shows the new list.
		initData();
		gridView.setAdapter(getAdapter());
		gridView.setVisibility(View.VISIBLE);
		refreshView();
	}

	/**
	 * 进入编辑状态
	 */
	void enterEditMode() {
		editMode = true;
		// The editor gets the current list and count so its selection matches what the grid shows.
		editor.setItems(items, totalCount);
		refreshView();
	}

	/**
	 * 打开会员页面
	 */
	void openMemberPage() {
		Intent intent = new Intent(context, CommonWebPage.class);
		intent.putExtra("URL",
				"http://wap.bookstore.example/rbc/t/ts_baoyue.jsp?f=116022&t1=16199&pg=9459&2131296257&fraSeq=0&vt=3&ftl_isTab=1");
		// Online the page opens through the normal launcher; offline it goes through the offline
		// path.
		if (NetworkMonitor.getInstance(activity).isConnected()) {
			PageLauncher.getInstance(activity).startPage(intent);
		} else {
			PageLauncher.getInstance(context).startPageOffline(context, intent);
		}
	}

	/**
	 * 登录状态下同步书签
	 */
	void syncBookmarks() {
		LoginModel.getInstance(context);
		// Does nothing when logged out; offline it shows a toast instead of starting a sync.
		if (LoginModel.isLoggedIn()) {
			if (!NetworkMonitor.getInstance(context).isConnected()) {
				Toast.makeText(activity, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
			} else {
				loadingDialog = new LoadingDialog(activity, false);
				// The cancel callback lets the user abort the wait; dismissLoading later clears
				// both the dialog and the sync manager.
				loadingDialog.setOnCancelListener(new CancelCallback(this));
				loadingDialog.show();
				bookmarkSyncManager = new BookmarkSyncManager(context);
				bookmarkSyncManager.loadAllBookmarks(2);
			}
		}
	}

	/**
	 * 关闭进度框
	 */
	void dismissLoading() {
		// Clears the dialog and the sync manager only while the dialog is still showing; otherwise
		// both fields keep their values.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
			bookmarkSyncManager = null;
		}
	}

	/**
	 * 刷新界面
	 */
	protected final void refreshView() {
		gridView.setVisibility(View.VISIBLE);
		// getAdapter stores the adapter in the field, which is used for the notify and then
		// nulled, so the soft reference stays the only long-lived holder.
		getAdapter().updateData(items, totalCount, editMode);
		adapter.notifyDataSetChanged();
		adapter = null;
	}

	/**
	 * 显示图书信息
	 * 
	 * @param entry
	 *            数据对象
	 */
	public final void showBookDetail(DownloadEntry entry) {
		// A new dialog is built on each call and bound to this entry through the delete
		// confirmation listener.
		detailDialog = null;
		detailDialog = new LocalBookDetailDialog(context, entry, new DeleteConfirmListener(this, entry));
		detailDialog.show();
	}

	/**
	 * 文件丢失,下载确认提示
	 * 
	 * @param entry
	 *            数据对象
	 */
	public final void showDownloadConfirm(DownloadEntry entry, final int position) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View mView = mInflater.inflate(R.layout.bookstore_dialog, null);
		TextView message = (TextView) mView.findViewById(R.id.DialogText);
		message.setTextColor(SkinManager.getColor(R.color.white));
		LinearLayout mLayout = (LinearLayout) mView.findViewById(R.id.line_layout);
		LinearLayout mLayout2 = (LinearLayout) mView.findViewById(R.id.DialogLinearLayout_checkbox);
		message.setText(context.getResources().getString(R.string.download_complete_file_lost_alert_msg));
		// The extra row and the checkbox row of the layout are hidden, leaving only the message.
		mLayout.setVisibility(View.GONE);
		mLayout2.setVisibility(View.GONE);
		
		final CustomAlertDialog builder = new CustomAlertDialog(context, 2);

		// Confirm hands the dialog, the entry and the position to the download listener; cancel
		// hands the dialog to the dismiss listener.
		builder.addTitleView(mView)
		.setPositiveButton(R.string.button_download, new DownloadClickListener(this, builder, entry, position))
		.setNegativeButton(R.string.button_cancel, new DismissClickListener(this, builder));

		builder.show();
	}

	/**
	 * 整理后重新加载数据
	 */
	public final void refreshAfterEdit() {
		// Leaves edit mode without calling the editor, rebuilds the list, redraws and returns the
		// buttons to their normal look.
		editMode = false;
		initData();
		refreshView();
		updateButtons(View.NO_ID);
	}

	/**
	 * 更新数据
	 * @param entry 实体对象
	 */
	public final void updateEntry(DownloadEntry entry) {
		// Ignored for a null entry, once onDestroy has nulled items, or while the editor shows a
		// dialog.
		if (entry != null && items != null && (editor == null || !editor.isDialogShowing())) {
			for (DownloadEntry book : items) {
				// Entries whose id equals noIndex are skipped. entry.contentId must be
				// non-null here.
				if (book.id == noIndex) {
					continue;
				}
				
				// 开始查找
				if (entry.contentId.equals(book.contentId)) {
					// A null chapterId matches the first book with the same contentId; otherwise
					// both ids must match. Only the first match is updated.
					if (entry.chapterId == null || (entry.chapterId != null && entry.chapterId.equals(book.chapterId))) {
						book.downloadSize = entry.downloadSize;
						book.size = entry.size;
						book.status = entry.status;
						book.downloadKey = entry.downloadKey;
						book.downloadProgress = entry.downloadProgress;
						break;
					}
				}
			}

			// 完成下载后重新加载数据
			if (entry.status == 3) {
				initData();
				if (editMode) {
					editor.setItems(items, totalCount);
				}
			}
			getAdapter().updateData(items, totalCount, editMode);
			adapter.notifyDataSetChanged();
			adapter = null;
		}
	}

	/**
	 * 获取图书列表适配器
	 * 
	 * @return LocalBookShelfAdapter
	 */
	public final LocalBookShelfAdapter getAdapter() {
		// Returns the cached adapter while the soft reference holds it; once it has been
		// collected, builds a new one over items and caches that.
		adapter = adapterRef.get();
		if (adapter != null) {
			return adapter;
		}

		adapter = new LocalBookShelfAdapter(context, items);
		adapterRef = new SoftReference<LocalBookShelfAdapter>(adapter);
		return adapter;
	}

	/**
	 * 菜单键弹出菜单,返回键退出编辑状态或关闭界面
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN of the menu and back keys is handled here; their ACTION_UP and every
		// other key go to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			reportEvent("bs_click_menu", "bscm_click_menu");

			// While editing, the menu key is consumed without showing a menu.
			if (!editMode) {
				// Any previous menu is dropped, so each press builds a new menu from configuration
				// 31.
				if (centerMenu != null) {
					centerMenu = null;
				}

				if (centerMenu == null) {
					menuConfig = new MenuConfig();
					menuConfig.loadMenu(31);
					centerMenu = new CenterMenuView(this.context, menuConfig.getMenuIcons(), menuConfig.getMenuTitles(), menuConfig.getMenuIds());
					menuConfig = null;

					LoginModel.getInstance(this.context);
					// Item 1 is enabled only for a logged-in user.
					if (LoginModel.isLoggedIn()) {
						centerMenu.enableItem(1);
					} else {
						centerMenu.disableItem(1);
					}

					// Items 0, 2 and 3 need at least one real book; totalCount counts the blank
					// first entry, so a value of 1 means an empty shelf.
					if (totalCount - 1 > 0) {
						centerMenu.enableItem(0);
						centerMenu.enableItem(2);
						centerMenu.enableItem(3);
					} else {
						centerMenu.disableItem(0);
						centerMenu.disableItem(2);
						centerMenu.disableItem(3);
					}

					centerMenu.setVisibility(View.VISIBLE);
					windowManager = activity.getWindowManager();
					centerMenu.setWindowManager(windowManager);
					int menuWidth = CenterMenuView.getOrientedSize(this.context);
					// The menu is added as its own window with the oriented width and content
					// height.
					menuLayoutParams = new WindowManager.LayoutParams(menuWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 1000,
							WindowManager.LayoutParams.FLAG_DITHER
									| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
							PixelFormat.TRANSPARENT);
					menuLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
					centerMenu.setItemClickListener(toolbarClickListener);
				}

				// Added only if the view is not already attached, so a second press cannot add it
				// twice.
				if (centerMenu.getParent() == null) {
					windowManager.addView(centerMenu, menuLayoutParams);
				}
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back while editing resets the shelf instead of closing; both handled keys return
			// true.
			if (editMode) {
				resetState();
			} else {
				finish();
			}
		} else {
			return super.dispatchKeyEvent(event);
		}

		return true;
	}

	@Override
	public void finish() {
		super.finish();
		// 界面切换动画
		overridePendingTransition(R.anim.out_anim_left_to_right, R.anim.out_anim_left_to_right);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The context fields and instance must be set first, because the helpers and the editor
		// built below receive them.
		context = this;
		activity = this;
		ReaderPreferences.init(context);
		instance = this;
		
		advertiseView = new AdvertiseView(context);
		// 初始化订购辅助类实例
		orderListManager = new OrderListManager(context);
		items = new ArrayList<DownloadEntry>();
		dbItems = new ArrayList<DownloadEntry>();
		tempList = new ArrayList<DownloadEntry>();
		editor = new LocalBookShelfEditor(instance);

		// Replaces the default minimum cell count with the layout's column count.
		minItemCount = new BookshelfLayoutMetrics(context).getColumnCount();
		ReaderPreferences.init(context);
		// popup管理类初始化
		popupManager = new BookShelfPopupManager(new BookshelfCallback(this));
		// 同步管理对象
		syncer = new CloudBookshelfSyncManager(context);
		// actionCallback is a field initialiser, so it already exists when this runs even though
		// it is declared further down.
		syncer.setCallback(actionCallback);
		// 更新管理器初始化
		downloader = new BookshelfDownloader(context);
		// 下载管理器初始化
		downloadDao = new DownloadDao(context);
		// 阅读器启动辅助类
		readerLauncher = new LocalBookShelfUtil(context);
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.localbookshelf_main, null);
		
		Button localDeleteButton = (Button) view.findViewById(R.id.local_delete_button);
		localDeleteButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_white_style));
		
		Button selectAllButton = (Button) view.findViewById(R.id.local_selectAll_button);
		selectAllButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_white_style));
		
		Button cancelSelectButton = (Button) view.findViewById(R.id.local_cancelSelect_button);
		cancelSelectButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.btn_white_style));
		RelativeLayout editViewLayout = (RelativeLayout) view.findViewById(R.id.local_bottom_layout);
		editViewLayout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.bottom_bar));
		setContentView(view);
		
		// 初始化标题栏内容
		titleBar = (RelativeLayout) findViewById(R.id.title_bar_layout);
		titleView = (TextView) titleBar.findViewById(R.id.title_textview);
		titleView.setText(getString(R.string.book_store));
		backButton = (ImageButton) titleBar.findViewById(R.id.top_title_go_back);
		backButton.setOnClickListener(
				new CloseClickListener(this));
		
		// 本地书城主体
		pullDownLayout = (LocalPullDownLayout) findViewById(R.id.local_book_shelf_layout);
		pullDownLayout.setPullListener(new PullDownListener(this));
		pullDownContainer = (LinearLayout) findViewById(R.id.local_pull_down_layout);
		// 推荐消息条：显示在下拉区域的顶部
		pullDownContainer.addView(advertiseView.advertiseView, 0);
		
		// 本地书城实体按钮
		filterButton = (ImageButton) findViewById(R.id.btn_filter);
		searchButton = (ImageButton) findViewById(R.id.btn_search);
		sortButton = (ImageButton) findViewById(R.id.btn_sort);
		importButton = (ImageButton) findViewById(R.id.btn_import);
		deleteButton = (ImageButton) findViewById(R.id.btn_del);
		
		editor.bindViews(view);
		// The adapter and its soft reference are created before reload, which calls getAdapter.
		adapter = new LocalBookShelfAdapter(context, items);
		adapterRef = new SoftReference<LocalBookShelfAdapter>(adapter);
		
		// 本地书城gridview
		gridView = (GridView) findViewById(R.id.local_gridview);
		gridView.setFocusable(false);
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemLongClickListener(itemLongClickListener);

		// 设置底部按钮事件
		filterButton.setOnClickListener(filterClickListener);
		searchButton.setOnClickListener(searchClickListener);
		sortButton.setOnClickListener(sortClickListener);
		importButton.setOnClickListener(importClickListener);
		deleteButton.setOnClickListener(deleteClickListener);

		reload();

		// Download updates reach this receiver from here until onDestroy unregisters it.
		IntentFilter filter = new IntentFilter("CLIENT_DOWNLOAD_BROADCAST_com.melderio.client.dsxs");
		activity.registerReceiver(downloadReceiver, filter);
		
		// 添加本地书城收藏图片的广播
		IntentFilter bookmarkFilter = new IntentFilter();
		bookmarkFilter.addAction("action_localbookmark_update_data_com.melderio.client.dsxs");
		bookmarkFilter.addAction("action_localbookmark_update_image_com.melderio.client.dsxs");
		bookmarkFilter.addAction("action_memberZoneImage_update_com.melderio.client.dsxs");
		activity.registerReceiver(bookshelfReceiver, bookmarkFilter);
	}

	@Override
	protected void onDestroy() {
		// 释放资源
		if (items != null) {
			items.clear();
			items = null;
		}

		if (dbItems != null) {
			dbItems.clear();
			dbItems = null;
		}

		if (tempList != null) {
			tempList.clear();
			tempList = null;
		}

		if (bookshelfManager != null) {
			bookshelfManager.release();
			bookshelfManager = null;
		}

		gridView = null;
		orderListManager = null;
		editor = null;
		adapter = null;
		currentTag = null;
		popupManager = null;
		pullDownLayout = null;
		detailDialog = null;
		bookmarkSyncManager = null;
		loadingDialog = null;
		syncer = null;
		downloader = null;

		if (advertiseView != null) {
			advertiseView.release();
			advertiseView = null;
		}

		// Unregisters both receivers registered in onCreate.
		if (this.activity != null) {
			this.activity.unregisterReceiver(downloadReceiver);
			this.activity.unregisterReceiver(bookshelfReceiver);
		}

		super.onDestroy();
		Logger.error("LocalBookShelf", "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.error("LocalBookShelf", "onPause");
	}

	@Override
	protected void onResume() {
		Logger.error("LocalBookShelf", "onResume");
		super.onResume();
		// Outside edit mode each resume resets the pull-down and reloads, so the grid picks up
		// changes made elsewhere; an edit session is kept as it is.
		if (!editMode) {
			resetState();
		}

		if (advertiseView != null) {
			advertiseView.showFirst();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// 界面切换动画
		overridePendingTransition(R.anim.in_anim_left_to_right, R.anim.in_anim_left_to_right);
	}
	
	/**
	 * 重置本地书架状态
	 */
	private void resetState() {
		// The pull-down is reset only when not editing; the steps after it run in both cases.
		if (!editMode) {
			pullDownLayout.resetPosition();
		}
		
		popupManager.dismissPopup();
		editMode = false;
		editor.cancelSelection();
		updateButtons(View.NO_ID);
		
		reload();
	}
    
    Handler handler = new BookshelfHandler(this);
    
	Handler imageUpdateHandler = new ImageUpdateHandler(this);
	
	/**
	 * Passed to the sync manager in onCreate.
	 */
	private SyncProgressCallback actionCallback = new BookshelfActionCallback(this);
	
	/**
	 * Used by initData for any sort type other than 1.
	 */
	private Comparator titleComparator = new TitleComparator(this);

	/**
	 * Used by initData when the sort type is 1.
	 */
	private Comparator timeComparator = new TimeComparator(this);

	// 云书架对话框选择备份(2)或同步(3)后,登录成功时执行的操作
	PendingAction loginAction = new PendingAction() {
		@Override
		public void run() {
			syncer.startBackup();
		}
	};

	PendingAction logoutAction = new PendingAction() {
		@Override
		public void run() {
			syncer.startSync();
		}
	};
}
