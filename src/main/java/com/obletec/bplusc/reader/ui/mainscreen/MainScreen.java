/*
 * Hosts the store's main screen: a slider with the channel panel as child 0 and a content column
 * as child 1 (title bar, top tabs, page container, mini player, bottom tabs). A channel can be
 * selected from the launch intent, from onNewIntent or from the panel. Each selection closes the
 * panel, loads that channel's top tabs from the catalog table and posts the tags to
 * ChannelTagHandler. loadPage swaps pages in the container, and the activity forwards its
 * lifecycle, context menu, menu key and activity results to whichever page is current. Static
 * fields expose the live instance, its context and the current column id, and only the instance
 * that still owns them clears them.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.database.ReaderDatabaseHelper;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.listeningbook.ListeningBookApplication;
import com.obletec.bplusc.reader.physicalbook.PhysicalBookOrderView;
import com.obletec.bplusc.reader.physicalbook.ShoppingCart;
import com.obletec.bplusc.reader.physicalbook.rank.RankMainView;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 书城主界面：顶部标题栏、栏目页卡（栏目表catalog中该频道的栏目）、页面、迷你播放条和底部页卡，
 * 右侧滑出频道面板。<br>
 * 启动参数：CHANNEL_TAG_KEY（频道，缺省为上次进入的频道或"1"）、TOP_TAB_TAG_KEY（栏目）、
 * BOTTOM_TAB_TAG_KEY（底部页卡，如TAB_TAG_SHOPPINGCART）。
 */
public class MainScreen extends SuperAbstractActivity
{
    /** 当前的主界面，onCreate之前和onDestroy之后为null */
    private static MainScreen instance;

    /** 主界面的上下文 */
    public static Context appContext;

    /** 当前栏目的编号，作为TOP_NAVIGATION_VIEW传给页面 */
    public static String topNavigationTag;

    /** 1：频道面板打开；2：显示内容 */
    int viewMode = 2;

    /** 顶部标题栏 */
    TopTitleView topBar;

    /** 频道面板 */
    ChannelNavigationView channelBar;

    /** 底部页卡，随频道变化 */
    BottomNavigationView resourceUpdater;

    /** 栏目页卡 */
    private TopNavigationView topNavigation;

    /** 迷你播放条 */
    MiniPlayerView miniPlayerView;

    /** 当前页面 */
    BaseScreenView mainPage;

    /**
     * Holds the channel panel and the content column; moveToRight opens the panel and moveToCenter
     * closes it.
     */
    private MainScreenSlider slider;
    /**
     * Parent of the current page, also returned as the content container.
     */
    private ViewGroup pageContainer;
    /**
     * Receives the channel messages that onChannelSelect posts.
     */
    private Handler channelHandler;
    private Handler mainHandler;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private ModeChangeReceiver modeReceiver;
    /**
     * Called from onResume with the current bottom tab.
     */
    private OnTabSelectedListener resumeListener;
    /**
     * True between onResume and onPause; loadPage reads it to decide whether a new page is resumed
     * at once.
     */
    private boolean resumed;

    public static MainScreen getInstance()
    {
        return instance;
    }

    /**
     * 当前栏目的编号
     */
    public static String getCatalogId()
    {
        return topNavigationTag;
    }

    /**
     * 听书播放器
     */
    public static ListeningBookApplication getPlayer()
    {
        return MiniPlayerView.getPlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set before the layout is built, so getInstance and appContext already point at this
        // screen while its views are created.
        instance = this;
        appContext = this;
        // The handlers exist before openChannel posts to channelHandler at the end of onCreate.
        channelHandler = new ChannelTagHandler(this);
        mainHandler = new MainScreenHandler(this);
        resumeListener = new ChannelResumeListener(this);
        setContentView(createMainLayout());

        // The receiver is registered only after the layout exists, so any broadcast it handles
        // comes after the views are built.
        modeReceiver = new ModeChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("MAIN_SCREEN_VIEW_MODE_CHANGE_TO_RIGHT_CHANNEL_SWITCH_ACTION_com.melderio.client.dsxs");
        filter.addAction("MAIN_SCREEN_VIEW_MODE_CHANGE_TO_CONTENT_DISPLAY_ACTION_LISTEN_ET_com.melderio.client.dsxs");
        filter.addAction("CHANNEL_JUMP_ACTION_com.melderio.client.dsxs");
        filter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
        filter.addAction("action_get_recently_info_com.melderio.client.dsxs");
        filter.addAction("action_update_playinfo_com.melderio.client.dsxs");
        registerReceiver(modeReceiver, filter);

        // Shows the current listening-book content, if any, now that the bar exists.
        miniPlayerView.setup();
        // Runs last: it posts the channel message for the still-empty page container.
        openChannel(getIntent());
    }

    /**
     * 频道面板在滑动控件的第0个子View，内容列在第1个
     */
    private View createMainLayout()
    {
        // The channel panel takes two thirds of the screen width, for example 720 of 1080 pixels.
        int panelWidth = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        slider = new MainScreenSlider(this, panelWidth);
        channelBar = new ChannelNavigationView(this);
        channelBar.channelListener = new ChannelSelectListener(this);
        // The panel is added first and the column second, matching the slider's child order.
        slider.addView(channelBar);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        topBar = new TopTitleView(this);
        topBar.setRightButtonListener(new ChannelSwitchClickListener(this));
        column.addView(topBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        topNavigation = new TopNavigationView(this);
        topNavigation.tabChangeListener = new ChannelRefreshListener(this);
        // Hidden until loadTopTabs finds columns for a channel.
        topNavigation.setVisibility(View.GONE);
        column.addView(topNavigation, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View content = new MainContentViewFactory(this, this).createContentView();
        // The factory's view serves as the container only if it can hold children; otherwise an
        // empty FrameLayout takes its place.
        if (content instanceof ViewGroup) {
            pageContainer = (ViewGroup) content;
        } else {
            pageContainer = new FrameLayout(this);
        }
        // the page's colour on the page: the column slides over the channel panel, and its own
        // background would stay in place and hide the panel
        pageContainer.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        // Height 0 with weight 1 gives the page every pixel left between the fixed-height bars.
        column.addView(pageContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        miniPlayerView = new MiniPlayerView(this);
        miniPlayerView.setVisibility(View.GONE);
        column.addView(miniPlayerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        resourceUpdater = new BottomNavigationView(this);
        // The bottom tabs and the top tabs each get their own ChannelRefreshListener.
        resourceUpdater.tabListener = new ChannelRefreshListener(this);
        column.addView(resourceUpdater, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        slider.addView(column);
        return slider;
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it, then opens its channel as
        // onCreate does.
        setIntent(intent);
        openChannel(intent);
    }

    /**
     * 打开启动参数指定的频道和页卡
     */
    private void openChannel(Intent intent)
    {
        String channel = intent.getStringExtra("CHANNEL_TAG_KEY");
        // A missing or empty extra falls back to the last entered channel, then to "1".
        if (channel == null || channel.length() == 0) {
            channel = ReaderPreferences.getLatestEnteredChannel();
        }
        if (channel == null || channel.length() == 0) {
            channel = "1";
        }
        // The top-tab extra may be null; loadTopTabs then matches no tab by tag.
        onChannelSelect(channel, intent.getStringExtra("TOP_TAB_TAG_KEY"));
        // the intent's bottom tab, read when the posted channel change makes the page
        String bottomTab = intent.getStringExtra("BOTTOM_TAB_TAG_KEY");
        if (bottomTab != null) {
            // Runs after onChannelSelect, so it overrides the TAB_TAG_RECOMMEND that
            // onChannelSelect sets for content channels.
            resourceUpdater.currentTag = bottomTab;
        }
    }

    /**
     * 选择频道：内容频道先载入其栏目页卡，然后交给ChannelTagHandler处理
     */
    final void onChannelSelect(String channelTag, String topTabTag)
    {
        // Closes the channel panel first so that the chosen channel shows.
        if (viewMode == 1) {
            slider.moveToCenter();
            viewMode = 2;
        }
        // Tags with the CHANNEL_TAG_ prefix skip the catalog lookup and keep the current bottom
        // tab.
        if (channelTag != null && !channelTag.startsWith("CHANNEL_TAG_")) {
            loadTopTabs(channelTag, topTabTag);
            // a channel opens on its first bottom tab (not the one the last channel showed)
            resourceUpdater.currentTag = "TAB_TAG_RECOMMEND";
        }
        // The tags travel in a Bundle, and the message is queued to the handler rather than
        // handled in this method.
        Message message = channelHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("CHANNEL_TAG_KEY", channelTag);
        data.putString("TOP_TAB_TAG_KEY", topTabTag);
        message.setData(data);
        channelHandler.sendMessage(message);
    }

    /**
     * 从栏目表读出频道的栏目作为页卡；没有栏目时频道本身作为栏目
     */
    private void loadTopTabs(String channel, String topTabTag)
    {
        // Selects the rows whose parent is the channel, in order_id order; each item keeps its
        // list position as its index.
        ArrayList<NavigationItem> items = new ArrayList<NavigationItem>();
        ReaderDatabaseHelper helper = null;
        Cursor cursor = null;
        try {
            helper = new ReaderDatabaseHelper(this);
            SQLiteDatabase db = helper.getReadableDatabase();
            cursor = db.query("catalog", new String[] { "id", "name" }, "parent = ?", new String[] { channel },
                    null, null, "order_id");
            while (cursor.moveToNext()) {
                NavigationItem item = new NavigationItem(topNavigation);
                item.index = items.size();
                item.tag = cursor.getString(0);
                item.title = cursor.getString(1);
                items.add(item);
            }
        } catch (Exception e) {
            Logger.error("MainScreen", "loadTopTabs " + e.getMessage());
        } finally {
            // The cursor and the helper are closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        topNavigation.setItems(items);
        topNavigation.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        for (NavigationItem item : items) {
            // Selects the tab whose tag equals the requested one; if none matches, currentTag
            // stays as setItems left it.
            if (item.tag != null && item.tag.equals(topTabTag)) {
                topNavigation.currentTag = topTabTag;
                topNavigation.selectTab(topTabTag);
            }
        }
        // For example, channel "5" with no catalog rows hides the strip and sets topNavigationTag
        // to "5"; with rows, it takes the top tabs' current tag.
        topNavigationTag = items.isEmpty() ? channel : topNavigation.currentTag;
    }

    /**
     * 当前频道和页卡的页面参数
     */
    final HashMap createPageParams()
    {
        // A non-empty selected tab replaces the stored column id; otherwise the previous value is
        // kept, which may be the channel itself.
        if (topNavigation.currentTag != null && topNavigation.currentTag.length() > 0) {
            topNavigationTag = topNavigation.currentTag;
        }
        HashMap params = new HashMap();
        // The channel comes from the preferences, not the intent, so it is whatever was last
        // stored as entered.
        params.put("CHANNEL_NAVIGATION_VIEW", ReaderPreferences.getLatestEnteredChannel());
        params.put("TOP_NAVIGATION_VIEW", topNavigationTag);
        params.put("BOTTOM_NAVIGATION_VIEW", resourceUpdater.currentTag);
        return params;
    }

    /**
     * 用新的页面替换当前页面并加载
     */
    final void loadPage(HashMap params)
    {
        // The old page saves its state and goes through pause and destroy before it leaves the
        // container, so only one page is live at a time.
        if (mainPage != null) {
            mainPage.savePageVariables();
            mainPage.onPause();
            mainPage.onDestroy();
            pageContainer.removeView(mainPage);
        }
        String bottomTab = (String) params.get("BOTTOM_NAVIGATION_VIEW");
        // Null when the params carry no bottom tab; the bottom bar then keeps its selection.
        if (bottomTab != null) {
            resourceUpdater.currentTag = bottomTab;
            resourceUpdater.selectTab(bottomTab);
        }
        topBar.selectTab((String) params.get("CHANNEL_NAVIGATION_VIEW"), bottomTab);
        // The bottom tab picks the page class; any other tag, null included, gets a MainPageView
        // built from the params.
        if ("TAB_TAG_SHOPPINGCART".equals(bottomTab)) {
            mainPage = new ShoppingCart(this);
        } else if ("TAB_TAG_ORDER".equals(bottomTab)) {
            mainPage = new PhysicalBookOrderView(this);
        } else if ("TAB_TAG_RANK".equals(bottomTab)) {
            mainPage = new RankMainView(this, params);
        } else {
            mainPage = new MainPageView(this, params);
        }
        // Index 0 places the page beneath any other child already in the container.
        pageContainer.addView(mainPage, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The parameters are applied after the page is attached.
        mainPage.updatePageVariables(params);
        // While the activity is paused, the new page is not resumed here.
        if (resumed) {
            mainPage.onResume();
        }
    }

    /**
     * 询问是否继续收听最近播放的内容
     */
    final void showRecentView()
    {
        // There is nothing to offer without a player or current content.
        if (getPlayer() == null || ListeningBookApplication.getInstance().getCurrentContent() == null) {
            return;
        }
        CustomAlertDialog dialog = new CustomAlertDialog(this, 2);
        dialog.addContentView(new RecentlyReadDialogView(this));
        dialog.setPositiveButton(R.string.button_confirm, new RecentListenClickListener(this, dialog));
        dialog.setNegativeButton(R.string.button_cancel, new DismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * 夜间模式切换后重新应用皮肤
     */
    final void onSkinChanged()
    {
        // Each bar re-reads its skin resources, then the page does, and the activity-wide skin is
        // applied last.
        topBar.updateUIResource();
        channelBar.updateUIResource();
        topNavigation.updateUIResource();
        resourceUpdater.updateUIResource();
        miniPlayerView.updateUIResource();
        if (mainPage != null) {
            mainPage.updateUIResource();
        }
        SuperAbstractActivity.applySkin(this);
    }

    /**
     * 没有天气请求会发到这里，回应只释放
     */
    final void parseGetCityWeatherResponseDocument(ResponseDocument document)
    {
        // Only releases the document; a null document is ignored.
        if (document != null) {
            document.release();
        }
    }

    final void showMainNetErrorDialog()
    {
        CustomAlertDialog dialog = new CustomAlertDialog(this, 1);
        dialog.setMessage(R.string.network_error_hint);
        dialog.setSingleButton(getString(R.string.button_confirm), new DismissClickListener(this, dialog));
        dialog.show();
    }

    final void hideLoadingHint()
    {
        // Clears both the normal loading view and the login loading view.
        dismissLoadingView();
        dismissLoginLoadingView();
    }

    /**
     * 打开或关闭频道面板
     */
    final void toggleChannelSwitch()
    {
        // viewMode 1 means the panel is open; each call flips the mode and moves the slider to
        // match.
        if (viewMode == 1) {
            slider.moveToCenter();
            viewMode = 2;
        } else {
            slider.moveToRight();
            viewMode = 1;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // With the panel open, back only closes it. Both down and up are consumed and the toggle
        // runs on up, so one press toggles once and the activity does not finish.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && viewMode == 1) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                toggleChannelSwitch();
            }
            return true;
        }
        // The menu key goes to the page first; the activity handles it only when the page returns
        // false.
        if (mainPage != null && event.getKeyCode() == KeyEvent.KEYCODE_MENU && mainPage.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        // The activity adds its items first, then the page adds its own.
        super.onCreateContextMenu(menu, v, menuInfo);
        if (mainPage != null) {
            mainPage.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        if (mainPage != null && mainPage.onContextItemSelected(item)) {
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (mainPage != null) {
            mainPage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Set before the tab is reselected, so a page loaded from here on is resumed by loadPage.
        resumed = true;
        if (mainPage != null) {
            // Reselects the current bottom tab through the resume listener instead of resuming the
            // page directly.
            resumeListener.onTabSelected(resourceUpdater.currentTag);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Cleared first, so a page loaded while paused is not resumed.
        resumed = false;
        if (mainPage != null) {
            mainPage.onPause();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (mainPage != null) {
            mainPage.onStop();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The page is destroyed first, then the receiver, the slider and the queued handler
        // messages go, so nothing posted earlier reaches a page after destroy.
        if (mainPage != null) {
            mainPage.onDestroy();
            mainPage = null;
        }
        unregisterReceiver(modeReceiver);
        slider.release();
        mainHandler.removeCallbacksAndMessages(null);
        channelHandler.removeCallbacksAndMessages(null);
        // A newer MainScreen may already own the static references; only the instance that still
        // owns them clears them.
        if (instance == this) {
            instance = null;
            appContext = null;
        }
        super.onDestroy();
    }

    @Override
    protected void handleResult(HashMap result)
    {
    }

    @Override
    protected ViewGroup getContentContainer()
    {
        // Null until onCreate has built the layout.
        return pageContainer;
    }

    /**
     * 标题栏右侧按钮：打开或关闭频道面板
     */
    static final class ChannelSwitchClickListener implements View.OnClickListener
    {
        /**
         * Kept so the title button can toggle this screen's channel panel.
         */
        private final MainScreen screen;

        ChannelSwitchClickListener(MainScreen screen)
        {
            this.screen = screen;
        }

        @Override
        public void onClick(View v)
        {
            screen.toggleChannelSwitch();
        }
    }
}
