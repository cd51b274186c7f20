/*
 * Shows the catalog page of one channel inside a pull-to-refresh scroll layout, and rebuilds it on
 * refresh, on resume and on skin change. loadData sends a catalog request through a presenter that
 * reports to the shared handler, and failures come back through the load callback. parseResponse
 * fills pageItems, showItems attaches them to the content layout, and afterPageLoaded sets
 * loadState to 0 and starts them, so they need that order. The flags loadPending, resumePending,
 * pullRefreshing and loadState are package-visible state shared with the helper listener and
 * handler classes, and onResume reads them to decide between reloading, replaying and just
 * restarting blocks. The latest view is kept in a static field until its onDestroy.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.httpservice.network.NetworkMonitor;
import com.obletec.bplusc.httpservice.network.NetworkType;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginOption;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.GetCatalogInfoPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.block.BlockListBuilder;
import com.obletec.bplusc.reader.ui.block.CMGallery;
import com.obletec.bplusc.reader.ui.block.SearchBlockView;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.CenterMenuView;
import com.obletec.bplusc.view.MenuConfig;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MainPageView extends BaseScreenView implements PullRefreshListener, UiResourceUpdatable
{
    /** Instance of MainPageView.*/
    private static MainPageView instance = null;
    
    /** Layout inflater.*/
    private LayoutInflater inflater;
    /** Scroller layout.*/
    ScrollView rootScroll = null;
    /** Content scroll.*/
    private ScrollView contentScroll = null;
    /** Content layout.*/
    LinearLayout contentLayout = null;

    /** Block vector.*/
    ArrayList pageItems = new ArrayList();
    
    /** Page parameters.*/
    private HashMap params = null;
    /**
     * Holds everything that follows skin changes: the pull-refresh header plus the block views now
     * shown. showItems swaps the block entries, and updateUIResource walks the list.
     */
    protected List refreshables = new ArrayList();
    
    /** Popup menu.*/
    CenterMenuView popupMenu;
    private WindowManager.LayoutParams popupParams;
    private WindowManager windowManager;
    private int popupStyle;
    private MenuConfig menuConfig;
    
    /**
     * Keyword field of the last search block that showItems placed; it is not cleared when a later
     * page has no search block.
     */
    EditText focusedEdit;
    
    /** Context */
    SuperAbstractActivity activity;
    
    /**
     * The three navigation ids are read once from the page parameters in the constructor; the top
     * id is sent as the catalog id of every request.
     */
    String channelId;
    String topNavigationId;
    String bottomNavigationId;
    /**
     * Page name handed to the block builder in parseResponse.
     */
    private final String pageName = "BookMainPage";
    /**
     * Set when the view pauses or stops with blocks on screen; onResume then replays the page
     * through the handler instead of sending a new request.
     */
    private boolean resumePending = false;
    /**
     * True only when onResume starts a load because one was pending; refresh, sendRequest and the
     * page-change path pass false.
     */
    boolean autoLoad;
    /**
     * Starts true so the first onResume loads; loadData clears it only when a request is actually
     * sent, and the failure callback sets it again so the next onResume retries.
     */
    boolean loadPending = true;
    /**
     * Set by a pull gesture so loadData shows the plain loading hint rather than the login loading
     * hint; loadData and resetBeforeRefresh clear it.
     */
    boolean pullRefreshing = false;
    /**
     * Stays -1 until afterPageLoaded sets it to 0; at 0 onResume restarts the blocks, and a failed
     * or offline load shows the cancel view only over empty content.
     */
    int loadState = -1;
    
    PullRefreshLayout headerView;
    /**
     * Stored page id at the time the blocks were last shown; onResume compares it with the current
     * stored id to detect a page change.
     */
    String pageId;

    private LoadCallback loadCallback = new MainPageLoadCallback(this);
    
    protected View.OnClickListener menuClickListener = new MainScreenTagClickListener(this);
    
    /** Login listener*/
    LoginTask loginListener = new OpenRecommendBookTask(this);
    
    /**
     * Shared with the presenter and the block builder so their results come back on this view's
     * handler; onDestroy drops its pending messages.
     */
    Handler handler = new MainScreenHandler2(this);
    
    /**
     * Registered in the constructor and unregistered in onDestroy, so each view must be destroyed
     * exactly once.
     */
    private BroadcastReceiver refreshReceiver = new RefreshBroadcastReceiver(this);
    
    /**
     * Returns the most recently constructed view, or null after that view's onDestroy or before
     * any view exists.
     */
    public static MainPageView getInstance()
    {
        return instance;
    }
    
    /**
     * Reads the navigation ids from params, so params must not be null; its values must be strings
     * or null or the casts fail. It also replaces the static instance and registers the refresh
     * receiver, which onDestroy must unregister.
     */
    @SuppressWarnings("unchecked")
    public MainPageView(SuperAbstractActivity activity, HashMap params)
    {
        // Execute the constructor of parent class
        super(activity, activity);
        
        this.activity = activity;
        this.params = params;

        // Create instance
        instance = this;
        
        channelId = (String) this.params.get("CHANNEL_NAVIGATION_VIEW");
        topNavigationId = (String) this.params.get("TOP_NAVIGATION_VIEW");
        bottomNavigationId = (String) this.params.get("BOTTOM_NAVIGATION_VIEW");
        pageId = ReaderPreferences.getLocalPageId();
        
        IntentFilter filter = new IntentFilter("bookmainpage.action.refresh");
        this.activity.registerReceiver(refreshReceiver, filter);

        // Inflate the layout.
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the pull-refresh layout wraps it and is the only child this
        // view adds.
        this.rootScroll = (ScrollView) this.inflater.inflate(R.layout.physical_main_page, null);
        // Get the layout of content.
        this.contentLayout = (LinearLayout) rootScroll.findViewById(R.id.book_main_page_layout);
        
        headerView = new PullRefreshLayout(this.activity, this.rootScroll, this);
        
        // Runs before the header joins refreshables, so at this point only the content background
        // is applied.
        updateUIResource();

        // Add the pull-to-refresh layout
        this.addView(this.headerView);

        addRefreshable(this.headerView);
    }
    
    /**
     * Passes the flag to the header's finishRefresh; nothing happens when the header is null.
     */
    public final void setLoadingState(boolean loading) {
        if (headerView != null) {
            headerView.finishRefresh(loading);
        }
    }
    
    void addRefreshable(UiResourceUpdatable refreshable) {
        refreshables.add(refreshable);
    }
    
    /**
     * Create the block views from the catalog data.
     */
    void parseResponse(ResponseDocument response, Boolean fromCache) {
        // The response is released straight after building, so the blocks must take everything
        // they need during loadBlocksChecked.
        pageItems = new BlockListBuilder(activity, response, topNavigationId, channelId, "bookmainpage.action.refresh", handler)
                .loadBlocksChecked(pageName, fromCache);
        response.release();
    }
    
    /**
     * Put the block views into the content layout.
     */
    void showItems() {
        // Block entries of the old page leave refreshables first so skin updates do not reach
        // detached blocks; only BaseBlockView entries are removed, which keeps the header.
        contentLayout.removeAllViews();
        for (Iterator it = refreshables.iterator(); it.hasNext();) {
            if (it.next() instanceof BaseBlockView) {
                it.remove();
            }
        }
        // Null entries are skipped, and each block's container is added in list order.
        if (pageItems != null) {
            for (Object o : pageItems) {
                BaseBlockView view = (BaseBlockView) o;
                if (view != null) {
                    addRefreshable(view);
                    contentLayout.addView(view.getContainer());
                    if (view instanceof SearchBlockView && ((SearchBlockView) view).getKeyWordEdit() != null) {
                        focusedEdit = ((SearchBlockView) view).getKeyWordEdit();
                    }
                }
            }
        }
        // Records which page id is now on screen, for the page-change check in onResume.
        pageId = ReaderPreferences.getLocalPageId();
        hideCancelView();
    }
    
    /**
     * Mark the page as loaded and start its items.
     */
    void afterPageLoaded() {
        loadState = 0;
        resumeItems();
    }
    
    /**
     * Clear the state of a previous load before the menu refresh: the refresh uses the login
     * loading hint and the cancel view of a failed load goes away.
     */
    void resetBeforeRefresh() {
        pullRefreshing = false;
        hideCancelView();
    }
    
    /**
     * Sends a request only when the network is connected; which hint appears depends on
     * pullRefreshing, and both flags are cleared before sending. Offline, it shows the error
     * toast, ends every hint and the refresh state, and shows the cancel view by the same rule as
     * MainPageLoadCallback.
     */
    private void loadData(boolean autoLoad) {
        this.autoLoad = autoLoad;
        if(NetworkMonitor.getInstance(activity).isConnected()) {
            // Removes any earlier login hint before a new hint is shown.
            hideLogionLoadingHintView();
            if (this.pullRefreshing) {
                showLoadingHint(loadCallback);
            } else {
                showLogionLoadingHintView(loadCallback);
            }
            
            this.pullRefreshing = false;
            this.loadPending = false;

            // Load data
            Bundle bundle = new Bundle();
            bundle.putSerializable("key", params);

            GetCatalogInfoPresenter commandPresenter = new GetCatalogInfoPresenter(activity, handler);                
            Bundle request = new Bundle();
            // The request carries the top navigation id as catalog id and the page id stored at
            // this moment.
            request.putString("catalogId", topNavigationId);
            request.putString("pageId", ReaderPreferences.getLocalPageId());
            commandPresenter.sendRequest(request);

        } else {
            Toast.makeText(activity, ErrorMessages.getMessage("-2"), Toast.LENGTH_SHORT)
                    .show();
            hideLoadingHint();
            setLoadingState(false);
            hideLogionLoadingHintView();

            if(loadState != 0) {
                showCancelView();
            } else {
                if(contentLayout.getChildCount() == 0) {
                    showCancelView();
                }
            }                       
        }
    }

    /**
     * Start items in list.
     */
    final void resumeItems()
    {
        // Calls onShow on each non-null block; a null list does nothing.
        if (this.pageItems != null) {
            for (Object o : this.pageItems) {
                BaseBlockView view = (BaseBlockView) o;
                if (view != null) {
                    view.onShow();
                }
            }
        }
    }
    
    /**
     * Show a hint the first time the listen book channel is entered without WIFI.
     */
    final void prefetchChannel()
    {
        // Acts only for channel id "5". On WIFI it marks the first visit without a toast;
        // otherwise the toast appears once, since the flag is set right after it.
        if ("5".equals(this.channelId)) {
            NetworkType netType = NetworkMonitor.getInstance(activity).getNetworkType();
            
            if (netType == NetworkType.WIFI) {
                ReaderPreferences.setFirstInListenbookChannel();
                ReaderPreferences.commit();
            } else if (!ReaderPreferences.isFirstInListenbookChannel()) {
                Toast.makeText(this.activity, R.string.toast_first_in_listenbook_channel, Toast.LENGTH_LONG).show();
                ReaderPreferences.setFirstInListenbookChannel();
                ReaderPreferences.commit();
            }
        }
    }

    /**
     * Release the resource of all block view.
     */
    final void releaseItems()
    {
        // Release custom views.
        if (this.pageItems != null && !this.pageItems.isEmpty()) {
            // Each block leaves refreshables before release; the list is cleared afterwards, so a
            // later resumeItems finds nothing to start.
            for (int i = 0; i < this.pageItems.size(); i++) {                
                if (this.pageItems.get(i) != null) {
                    this.refreshables.remove(this.pageItems.get(i));
                    ((BaseBlockView) this.pageItems.get(i)).release();
                }
            }
            this.pageItems.clear();
        }
    }
    
    /**
     * Hide the block views after a search block and refresh the ones before it.
     */
    public final void refreshItemVisibility()
    {
        // Counts search blocks met so far. For items [A, Search, B], A is refreshed, the search
        // block is left alone and B is hidden.
        int searchDialogCount = 0;
        for (int i = 0; i < this.pageItems.size(); i++) {              
            if (this.pageItems.get(i) != null && this.pageItems.get(i) instanceof SearchBlockView) { 
                searchDialogCount++;
            } else {
                if (this.pageItems.get(i) != null) {
                    if (searchDialogCount != 0) {
                        ((BaseBlockView) this.pageItems.get(i)).onHide();      
                    } else {
                        ((BaseBlockView) this.pageItems.get(i)).onRefresh();  
                    }                    
                }
            }
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // An up key while a gallery has focus forces a relayout of the content.
        if (activity.getCurrentFocus() instanceof CMGallery) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                this.contentLayout.requestLayout(); 
            }
        }
        
        boolean handled;
        // Each MENU press builds a new menu: any old reference is dropped, so the block below
        // always runs. The style comes from the login state and skin mode.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
            if (this.popupMenu != null) {
                this.popupMenu = null;
            }
            if (this.popupMenu == null) {
                LoginOption loginStatus = LoginHelper.getLoginOption();
                // For any other login option popupStyle keeps the value of the previous press.
                switch (loginStatus) {
                case OPTION_LOGIN:
                    if (ReaderPreferences.getSkinMode().equals("default")) {
                        this.popupStyle = 75;
                    } else {
                        this.popupStyle = 79;
                    }
                    break;
                case OPTION_LOGOUT:
                    if (ReaderPreferences.getSkinMode().equals("default")) {
                        this.popupStyle = 76;
                    } else {
                        this.popupStyle = 80;
                    }
                    break;
                default:
                    break;
                }
                
                this.menuConfig = new MenuConfig();
                this.menuConfig.loadMenu(this.popupStyle);
                this.popupMenu = new CenterMenuView(activity, menuConfig.getMenuIcons(), menuConfig.getMenuTitles(), menuConfig.getMenuIds());
                this.popupMenu.setVisibility(View.VISIBLE);
                switch (LoginHelper.getLoginOption()) {
                case OPTION_LOGIN:
                    this.popupMenu.enableItem(0);
                    break;
                case OPTION_LOGOUT:
                    this.popupMenu.enableItem(0);
                    break;
                default:
                    break;
                }
                this.windowManager = activity.getWindowManager();
                this.popupMenu.setWindowManager(this.windowManager);
                // The width comes from CenterMenuView.getOrientedSize and the height wraps its
                // content; the panel is placed at bottom center.
                this.popupParams = new WindowManager.LayoutParams(CenterMenuView.getOrientedSize(activity),
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                        WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_DITHER, PixelFormat.TRANSPARENT);
                this.popupParams.gravity = android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.BOTTOM;
                this.popupMenu.setItemClickListener(menuClickListener);
            }
            // The new menu has no parent yet, so it is added to the window here, and the key
            // counts as handled.
            if (this.popupMenu.getParent() == null) {
                this.windowManager.addView(this.popupMenu, this.popupParams);
            }
            handled = true;
        } else{
            // BACK removes the login hint and is then passed on normally.
            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                hideLogionLoadingHintView();
            }
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }
    
    @Override
    public synchronized boolean handleResult(int mark)
    {
        return true;
    }
    
    @Override
    public void onDestroy()
    {
        // Blocks are released and queued handler messages dropped before the fields are nulled;
        // after this the view must not be used again.
        releaseItems();
        handler.removeCallbacksAndMessages(null);
        
        this.activity.unregisterReceiver(refreshReceiver);

        this.activity = null;
        this.inflater = null;
        this.rootScroll = null;
        this.contentLayout = null;
        instance = null;

        refreshables = null;
    }

    public void onPause()
    {
        super.onPause();
        // The message goes out only when blocks exist, and resumePending makes onResume replay the
        // page.
        if (pageItems != null && pageItems.size() > 0) {
            resumePending = true;
            handler.sendEmptyMessage(-99);
        }
        
        // Hides the keyboard, then makes each search field unfocusable so it does not take focus
        // while paused.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromInputMethod(this.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        
        if(this.pageItems != null) {
            for(int i = 0; i < this.pageItems.size(); i++) {
                if(this.pageItems.get(i) != null && this.pageItems.get(i) instanceof SearchBlockView) {
                    SearchBlockView searchBlockView = ((SearchBlockView)this.pageItems.get(i));
                    if(searchBlockView.getKeyWordEdit() != null) {
                        searchBlockView.getKeyWordEdit().setFocusable(false);
                    }
                }
            }
        }
    }

    public void onResume()
    {
        super.onResume();
        prefetchChannel();

        if(this.contentLayout != null) {
            this.contentLayout.requestLayout(); 
        }

        // Restarts the blocks only after a page has loaded.
        if (loadState == 0) {
            resumeItems();
        }
        // On the recommend tab of channel "1", a changed stored page id forces a fresh request; a
        // pending resume then adds the header again.
        if("1".equals(channelId) && "TAB_TAG_RECOMMEND".equals(bottomNavigationId)
                && !pageId.equals(ReaderPreferences.getLocalPageId())){
            loadData(false);
            if(resumePending){
                this.addView( this.headerView);
                resumePending = false; 
            }
        }else if(resumePending) {
            loadPending = false;
            resumePending = false;
            this.showLoadingHint(loadCallback);
            handler.sendEmptyMessage(0);
        } else if (loadPending) {
            loadData(true);
        }
        
    }

    /**
     * Same as the first step of onPause, so a stopped page is also replayed on resume.
     */
    public void onStop()
    {
        if (this.pageItems != null && this.pageItems.size() > 0) {
            resumePending = true;
            handler.sendEmptyMessage(-99);
        }
    }
    
    /**
     * Marks the load as a pull refresh before refresh runs, which selects the plain loading hint
     * in loadData.
     */
    public void pullRefreshStart()
    {
        this.pullRefreshing = true;
        refresh();
    }
    
    @Override
    public void refresh()
    {
        // Runs the parent refresh first, then sends a new request through loadData.
        super.refresh();
        sendRequest();
    }
    
    @Override
    public void sendRequest()
    {
        loadData(false);
    }
    
    @Override
    public void updateUIResource()
    {
        // Set the background of content panel.

        contentScroll = (ScrollView)this.rootScroll.findViewById(R.id.book_main_page_scrollview);
        // Applies the skin color to the content panel, then to each refreshable.
        contentScroll.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct)); 
		
        // Null entries are skipped; every entry must implement UiResourceUpdatable or the cast
        // fails.
        for (Object refreshable : this.refreshables) {
            UiResourceUpdatable updatable = (UiResourceUpdatable) refreshable;
            if (updatable != null) {
                updatable.updateUIResource();
            }
        }
    }

}
