/*
 * Full-screen list of recently read listening bookmarks, with pull-to-refresh, an options menu on
 * the menu key, a per-row delete context menu and a delete-all dialog. Requests go out through
 * NewBookmarkPresenter together with handler. RecentlyReadHandler then writes results back into
 * the package-private fields here (adapter, hasData, cancelled, totalCount) and switches the
 * views. pullRefreshing picks the hint for the next request: true gives showLoadingHint, false
 * gives the full-screen showLogionLoadingHintView. The listener and callback classes in this
 * package reach back into this instance through their owner field.
 */
package com.obletec.bplusc.reader.recentlyread;

import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.controls.BlockListView;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.NewBookmarkPresenter;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.BaseScreenView;
import com.obletec.bplusc.reader.ui.mainscreen.LoadCallback;
import com.obletec.bplusc.reader.ui.mainscreen.PullRefreshLayout;
import com.obletec.bplusc.reader.ui.mainscreen.PullRefreshListener;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.BookInfo;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.MenuConfig;
import com.melderio.client.dsxs.R;

public final class RecentlyReadMoreView extends BaseScreenView implements PullRefreshListener
{
    /**
     * Set by the constructor and cleared in onDestroy; the most recently constructed view is the
     * one held.
     */
    private static RecentlyReadMoreView instance = null;
    
    /**
     * Copied from the last parsed bookmark list, before rows of other types are filtered out.
     */
    int totalCount;
    
    /**
     * 用户取消加载时置为true
     */
    boolean cancelled = false;

    /**
     * 是否成功刷数据
     */
    boolean hasData = false;

    /**
     * Replaced as a whole by RecentlyReadHandler on each parsed reply, and set to null when that
     * reply is empty or after a delete-all succeeds.
     */
    RecentlyReadAdapter adapter;

    private LayoutInflater inflater;

    private LinearLayout rootLayout;

    LinearLayout contentLayout = null;

    BlockListView listView;

    /**
     * Both ids go out as PAGE_ID_TAG and BLOCK_ID_TAG to every reader opened from the list, and
     * both are nulled in onDestroy.
     */
    String pageId = "-15";
    
    String blockId = "-1";
    
    private PullRefreshLayout moreView;
    
    /**
     * Picks the lighter loading hint for the next request; refresh resets it, sendRequest does
     * not.
     */
    boolean pullRefreshing = false;
    
    /**
     * 首次请求网络时，标记为true
     */
    private boolean firstResume = true;
    
    /**
     * Messages for requests sent from this view arrive here; onDestroy drops the reference.
     */
    Handler handler = new RecentlyReadHandler(this);
    
    protected View.OnClickListener menuClickListener = new ReadMoreClickListener(this);
    
    private MenuConfig menuData;
    
    private WindowManager windowManager;
    
    private WindowManager.LayoutParams menuLayoutParams;
    
    CenterMenuView optionMenu;
    
    TextView emptyView;
    
    private LoadCallback loadingCallback = new LoadingCallback(this);
    
    /**
     * Given to LoginHelper.login by menu item 33, so a completed login sends the bookmark request
     * again.
     */
    LoginTask loginCallback = new SendRequestTask(this);
    
    /**
     * Builds the layout, wires item clicks and the context menu, and starts in a waiting state:
     * the full loading hint and the cancel view are shown, and the content layout stays hidden
     * until a reply parses. This constructor itself sends no request.
     */
    public RecentlyReadMoreView(SuperAbstractActivity activity) {
        super(activity, activity);
        instance = this;
        inflater = LayoutInflater.from(mParent);
        rootLayout = (LinearLayout)inflater.inflate(R.layout.bookstore_montly_pay_more, null);
        listView = (BlockListView) rootLayout.findViewById(R.id.bookstore_monthly_pay_more_list);
        this.moreView = new PullRefreshLayout(mParent, rootLayout, listView, this);
        cancelled = false;
        contentLayout = (LinearLayout)rootLayout.findViewById(R.id.bookstore_monthly_pay_more_layout);
        contentLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));

        listView = (BlockListView)rootLayout.findViewById(R.id.bookstore_monthly_pay_more_list);
        listView.setOnItemClickListener(new BookmarkItemClickListener(this));
        mParent.registerForContextMenu(listView);
        emptyView = (TextView)rootLayout.findViewById(R.id.data_empty);
        emptyView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        showLogionLoadingHintView(loadingCallback);
        removeAllViews();
        addView(this.moreView);
        showCancelView();
        contentLayout.setVisibility(View.GONE);
    }
    
    /**
     * Passes the flag to the pull-refresh layout's finishRefresh; does nothing while moreView is
     * null.
     */
    public final void setLoading(boolean loading) {
        if (this.moreView != null)
        {
            this.moreView.finishRefresh(loading);
        }
    }
    
    /**
     * Run before a delete request: the list reload that follows the reply keeps the light loading
     * hint already shown, instead of the full-screen one.
     */
    final void reloadRecords()
    {
        pullRefreshing = true;
    }

    /**
     * 去除掉全部loading及抓取失败界面
     */
    public final void hideLoading()
    {
        setLoading(false);
        hideLoadingHint();
        hideLogionLoadingHintView();
    }
    
    /**
     * 显示全部浏览历史删除提示框
     */
    public final void showDeleteHistoryDialog()
    {
        // Confirm runs ClearAllRecordsClickListener and cancel runs CloseDialogClickListener; each
        // of them is given the dialog.
        CustomAlertDialog dialog = new CustomAlertDialog(this.mParent, 2);
        dialog.setDialogTitle(R.string.book_mark_delete_history).setPositiveButton(
                R.string.bookstore_reserve_confirm, new ClearAllRecordsClickListener(this, dialog))
                .setNegativeButton(R.string.bookstore_reserve_cancel,
                        new CloseDialogClickListener(this, dialog)).show();
    }
    
    /**
     * 处理外部返回按钮
     */
    public final void handleBack()
    {
        // Same rule as the back key in dispatchKeyEvent: with either loading hint visible, back
        // only hides the loading; otherwise it closes the activity.
        if ((getLoadingHintView() != null && getLoadingHintView().getVisibility() == View.VISIBLE)
                || (getLogionLoadingHintView() != null && getLogionLoadingHintView().getVisibility() == View.VISIBLE))
        {
            hideLoading();
        }
        else
        {
            mParent.finish();
        }
    }
    
    /**
     * 监听返回事件，loading过程中按返回可以取消loading窗口
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean ret = true;
        // Menu key events are always consumed, since ret stays true, and never reach super; each
        // key-down builds a new menu from config 62 and replaces any earlier one.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU)
        {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                if (optionMenu != null)
                {
                    optionMenu = null;
                }
                if (optionMenu == null)
                {
                    menuData = new MenuConfig();
                    menuData.loadMenu(62);
                    optionMenu = new CenterMenuView(mParent, menuData.getMenuIcons(),
                            menuData.getMenuTitles(), menuData.getMenuIds());
                    optionMenu.enableItem(2);
                    // Item 2, the recommendations entry in ReadMoreClickListener, stays disabled
                    // until a reply has parsed with at least one row.
                    if (!hasData || adapter == null || adapter.isEmpty())
                    {
                        optionMenu.disableItem(2);
                    }
                    optionMenu.setVisibility(View.VISIBLE);
                    // Both login options enable item 0, the refresh entry; any other option leaves
                    // it as configured.
                    switch (LoginHelper.getLoginOption())
                    {
                        case OPTION_LOGIN:
                            optionMenu.enableItem(0);
                            break;
                        case OPTION_LOGOUT:
                            optionMenu.enableItem(0);
                            break;
                        default:
                            break;
                    }
                    windowManager = mParent.getWindowManager();
                    optionMenu.setWindowManager(windowManager);
                    menuLayoutParams = new WindowManager.LayoutParams(
                            CenterMenuView.getOrientedSize(mParent),
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            0,
                            0,
                            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
                                    | WindowManager.LayoutParams.FLAG_DITHER,
                            PixelFormat.TRANSPARENT);
                    menuLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    optionMenu.setItemClickListener(menuClickListener);
                }
                if (optionMenu.getParent() == null)
                {
                    windowManager.addView(optionMenu, menuLayoutParams);
                }
            }
        }
        else
        {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            {
                // Only key-down acts and is consumed; the matching key-up calls
                // hideLogionLoadingHintView and then goes to super.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if ((getLoadingHintView() != null && getLoadingHintView().getVisibility() == View.VISIBLE)
                            || (getLogionLoadingHintView() != null && getLogionLoadingHintView().getVisibility() == View.VISIBLE))
                    {
                        hideLoading();
                    }
                    else
                    {
                        mParent.finish();
                    }
                    return true;
                }
                hideLogionLoadingHintView();
            }
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * Always reports the result as handled; RecentlyReadHandler does the processing of replies.
     */
    @Override
    public final synchronized boolean handleResult(int resultStatus) {
		return true;
	}
    
    /**
     * 上下文菜单
     */
    @Override
    public final boolean onContextItemSelected(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo info;
        try
        {
            info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        }
        catch (ClassCastException e)
        {
            Logger.errorWithCause("RecentlyReadMore", "bad menuInfo", e);
            return false;
        }

        BookInfo book = (BookInfo)this.adapter.getItem(info.position);
        switch (item.getItemId())
        {
            // 删除某一条记录
            case 0:
                if (book != null)
                {
                    // This id has the contentId|bookmarkId form built in RecentlyReadHandler and
                    // goes to DeleteRecordClickListener for the confirm button.
                    final String bookmarkId = book.bookmarkId;
                    CustomAlertDialog dialog = new CustomAlertDialog(this.mParent, 2);
                    dialog
                            .setDialogTitle(R.string.book_mark_delete_history)
                            .setPositiveButton(R.string.bookstore_reserve_confirm,
                                    new DeleteRecordClickListener(this, dialog, bookmarkId))
                            .setNegativeButton(R.string.button_cancel,
                                    new DismissDialogClickListener(this, dialog)).show();
                }
                break;
            default:
                break;
        }

        // Returns true for every item id, unknown ones included, so the event counts as handled.
        return true;
    }
    
    /**
     * 创建书签item上下文菜单
     */
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // A single entry with id 0, the only id that onContextItemSelected acts on.
        menu.add(0, 0, 0, R.string.bookmark_context_menu_delete);
    }

    @Override
    public final void onDestroy()
    {
        instance = null;
        if (listView != null)
        {
            listView.destroyDrawingCache();
        }
        if (handler != null)
        {
            handler = null;
        }
        pageId = null;
        blockId = null;
    }
    
    @Override
    public final void onStop() {
    }
    
    @Override
    public final void onPause()
    {
        super.onPause();
        if (listView != null)
        {
            listView.destroyDrawingCache();
        }
        // Makes the reload on the next resume use the lighter loading hint.
        pullRefreshing = true;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // 首次进入时不刷新网络
        if (firstResume)
        {
            firstResume = false;
        }
        else
        {
            hideLoadingHint();
            hideLogionLoadingHintView();
            updateUIResource();
            if (listView != null)
            {
                listView.destroyDrawingCache();
            }
            // Each resume after the first reloads the list after skin colours are applied again.
            sendRequest();
        }
    }
    
    @Override
    public final void pullRefreshStart() {
        // A pull gesture always shows the light hint for its request.
        pullRefreshing = true;
        refresh();
    }
    
    @Override
    public final void refresh() {
        // Offline, nothing is sent: the loading state ends, the cancel view appears only if no
        // data has been shown, and a short network toast is displayed.
        if (!NetworkMonitor.getInstance(mParent).isConnected())
        {
            hideLoading();
            if (!hasData)
            {
                showCancelView();
            }
            Toast.makeText(mParent, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
        }
        else
        {
            hideLogionLoadingHintView();
            if (pullRefreshing)
            {
                showLoadingHint(loadingCallback);
            }
            else
            {
                showLogionLoadingHintView(loadingCallback);
            }
            // Reset after the hint is chosen, so the next refresh without a pull goes back to the
            // full-screen hint.
            pullRefreshing = false;
            // Cleared before sending so the handler processes this reply instead of discarding it.
            cancelled = false;
            NewBookmarkPresenter presenter = new NewBookmarkPresenter(mParent,handler);
            Bundle data = new Bundle();
            presenter.sendRequest(data);
            super.refresh();
        }
    }

    /**
     * Same as refresh, except that pullRefreshing is left as it is and super.refresh is not
     * called, so after onPause each later sendRequest keeps the light hint until a refresh runs.
     */
    @Override
    public final void sendRequest()
    {
        if (!NetworkMonitor.getInstance(mParent).isConnected())
        {
            hideLoading();
            if (!hasData)
            {
                showCancelView();
            }
            Toast.makeText(mParent, R.string.network_error_hint, Toast.LENGTH_SHORT).show();
        }
        else
        {
            hideLogionLoadingHintView();
            if (pullRefreshing)
            {
                showLoadingHint(loadingCallback);
            }
            else
            {
                showLogionLoadingHintView(loadingCallback);
            }
            cancelled = false;
            NewBookmarkPresenter presenter = new NewBookmarkPresenter(mParent,handler);
            Bundle data = new Bundle();
            presenter.sendRequest(data);
        }
    }
    
    @Override
    public final void updateUIResource() {
        // Applies skin colours to each part again; setting the adapter again makes the existing
        // rows redraw with them.
        rootLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        contentLayout.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        moreView.updateUIResource();
        emptyView.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
        listView.setDivider(new ColorDrawable(SkinManager.getColor(R.color.cacheColorHint)));
        listView.setDividerHeight(1);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
    }
}
