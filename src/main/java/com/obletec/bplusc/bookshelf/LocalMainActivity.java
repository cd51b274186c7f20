package com.obletec.bplusc.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.gexin.GexinManager;
import com.obletec.bplusc.httpservice.service.MainService;
import com.obletec.bplusc.presenter.UploadTerminalInfoPresenter;
import com.obletec.bplusc.presenter.xml.ResponseDocument;
import com.obletec.bplusc.reader.listeningbook.ListeningBookApplication;
import com.obletec.bplusc.reader.physicalbook.PhysicalBookOrderView;
import com.obletec.bplusc.reader.physicalbook.ShoppingCart;
import com.obletec.bplusc.reader.physicalbook.rank.RankMainView;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.mainscreen.BaseScreenView;
import com.obletec.bplusc.reader.ui.mainscreen.BottomNavigationView;
import com.obletec.bplusc.reader.ui.mainscreen.ChannelNavigationView;
import com.obletec.bplusc.reader.ui.mainscreen.MainPageView;
import com.obletec.bplusc.reader.ui.mainscreen.MainScreenSlider;
import com.obletec.bplusc.reader.ui.mainscreen.MiniPlayerView;
import com.obletec.bplusc.reader.ui.mainscreen.RecentlyReadDialogView;
import com.obletec.bplusc.reader.ui.mainscreen.SuperAbstractActivity;
import com.obletec.bplusc.reader.ui.mainscreen.TopTitleView;
import com.obletec.bplusc.reader.ui.mainscreen.ViewModeLayout;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.TrackManager;
import com.renvilia.reader.wifi.connecter.WlanFirst;
import com.melderio.client.dsxs.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * The home screen and the launcher. It runs the one-time start-up setup, then either shows the
 * new-function reminder or builds the channel screen: a slider with the channel panel on the right
 * and, on top of it, the title bar, the current page, the mini player bar and the bottom tabs.
 * There is one live instance; CMActivity.popAllActivityExceptOne never finishes it.
 */
public class LocalMainActivity extends SuperAbstractActivity {

    /** The live home screen, or null before onCreate and after onDestroy. */
    public static LocalMainActivity instance = null;

    /** Catalog id of the selected top tab, passed to the pages as TOP_NAVIGATION_VIEW. */
    public static String topNavigationView = null;

    public Context context;

    /** The whole screen: the slider holding the channel panel and the content. */
    public View mainLayout;

    public TopTitleView topTitleBar;

    public ChannelNavigationView channelNavigation;

    /** The bottom tab bar; it changes its tabs with the channel. */
    public BottomNavigationView channelContent;

    /** The mini player bar, shown once something was played. */
    public MiniPlayerView playInfoBar;

    /** The page now shown, or null before the first channel is shown. */
    public BaseScreenView currentPage;

    /** 1 while the channel panel is open, 2 while the content is shown. */
    public int viewMode = 2;

    /** True once the first-launch steps of MainInitializer have run. */
    public boolean mBookshelfContactFound = false;

    private MainScreenSlider slider;
    private ViewModeLayout viewModeLayout;
    private ViewGroup pageContainer;
    private Handler startupHandler;
    private Handler channelHandler;
    private Handler mainHandler;
    private BroadcastReceiver mainReceiver;
    private boolean receiversRegistered = false;
    private boolean foreground = false;
    private boolean mainScreenShown = false;

    public static LocalMainActivity getInstance() {
        return instance;
    }

    /**
     * The listening-book application, which holds the recently played content.
     */
    public static ListeningBookApplication getPlayInfoManager() {
        return ListeningBookApplication.getInstance();
    }

    /**
     * Copies the asset folder "jquery" into dir, once; files already there are kept.
     */
    public static void initJqueryDirectory(Context context, String dir) {
        File directory = new File(dir);
        if (!directory.exists() && !directory.mkdirs()) {
            return;
        }
        try {
            String[] names = context.getAssets().list("jquery");
            if (names == null) {
                return;
            }
            byte[] buffer = new byte[4096];
            for (int i = 0; i < names.length; i++) {
                File target = new File(directory, names[i]);
                if (target.exists()) {
                    continue;
                }
                InputStream in = context.getAssets().open("jquery/" + names[i]);
                FileOutputStream out = new FileOutputStream(target);
                try {
                    int count;
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } catch (Exception e) {
            Logger.error("LocalMainActivity", "initJqueryDirectory " + e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        context = this;
        SkinManager.setContext(getApplicationContext());
        BookshelfInitializer.initialize(this);
        // The version is saved only after the initializer compared it.
        ReaderPreferences.setClientVersion(ErrorMessages.getVersion());
        ReaderPreferences.commit();

        mainHandler = new LocalMainHandler(this);
        channelHandler = new ChannelMessageHandler(this);
        mainReceiver = new MainBroadcastReceiver(this);
        mainLayout = createMainLayout();

        // WLAN-first handling ends in MainInitializer.initialize on every path that goes on.
        new WlanFirst(this, new MainInitializer(this)).startConnect();

        startupHandler = new StartupHandler(this);
        startupHandler.sendEmptyMessage(0);
    }

    /**
     * Builds the slider: child 0 is the channel panel, child 1 the content column.
     */
    private View createMainLayout() {
        int panelWidth = getResources().getDisplayMetrics().widthPixels * 2 / 3;
        slider = new MainScreenSlider(this, panelWidth);
        channelNavigation = new ChannelNavigationView(this);
        slider.addView(channelNavigation);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
        topTitleBar = new TopTitleView(this);
        column.addView(topTitleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        View content = new MainContentView(this, this).createContentView();
        if (content instanceof ViewGroup) {
            pageContainer = (ViewGroup) content;
        } else {
            pageContainer = new FrameLayout(this);
        }
        column.addView(pageContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        playInfoBar = new MiniPlayerView(this);
        playInfoBar.setVisibility(View.GONE);
        column.addView(playInfoBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        channelContent = new BottomNavigationView(this);
        column.addView(channelContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        viewModeLayout = new ViewModeLayout(this, column);
        slider.addView(viewModeLayout);
        return slider;
    }

    /**
     * Hands the channel and tab listeners to the channel panel and the bottom tabs, and registers
     * the bars for skin switches.
     */
    final void initViews() {
        channelNavigation.channelListener = new ChannelSelectListener(this);
        channelContent.tabListener = new RefreshListener(this);
        registerSkinView(topTitleBar);
        registerSkinView(channelNavigation);
        registerSkinView(channelContent);
        registerSkinView(playInfoBar);
        mainScreenShown = true;
    }

    /**
     * Shows the channel entered last time, or channel "1".
     */
    final void initChannelData() {
        String channel = ReaderPreferences.getLatestEnteredChannel();
        if (channel == null || channel.length() == 0) {
            channel = "1";
        }
        jumpToChannel(channel, null);
    }

    final void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("MAIN_SCREEN_VIEW_MODE_CHANGE_TO_RIGHT_CHANNEL_SWITCH_ACTION_com.melderio.client.dsxs");
        filter.addAction("MAIN_SCREEN_VIEW_MODE_CHANGE_TO_CONTENT_DISPLAY_ACTION_LISTEN_ET_com.melderio.client.dsxs");
        filter.addAction("CHANNEL_JUMP_ACTION_com.melderio.client.dsxs");
        filter.addAction("SKIN_SWITCH_BROADCAST_com.melderio.client.dsxs");
        filter.addAction("action_get_recently_info_com.melderio.client.dsxs");
        filter.addAction("action_update_playinfo_com.melderio.client.dsxs");
        registerReceiver(mainReceiver, filter);
        receiversRegistered = true;
    }

    /**
     * Starts the request service and the auto login, behind the login loading dialog.
     */
    final void startBackgroundServices() {
        startService(new Intent(this, MainService.class));
        LoginHelper.getInstance(this).loginAndResume(null);
    }

    /**
     * When something was played before, broadcasts action_get_recently_info, which shows the
     * play bar and offers to go on with it.
     */
    final void loadRecentlyRead() {
        if (getPlayInfoManager() != null && getPlayInfoManager().getCurrentContent() != null) {
            sendBroadcast(new Intent("action_get_recently_info_com.melderio.client.dsxs"));
        }
    }

    /**
     * Offers to go on with the recently played book.
     */
    final void requestRecentlyInfo() {
        if (getPlayInfoManager() == null || getPlayInfoManager().getCurrentContent() == null) {
            return;
        }
        CustomAlertDialog dialog = new CustomAlertDialog(this, 2);
        dialog.addContentView(new RecentlyReadDialogView(this));
        dialog.setPositiveButton(R.string.button_confirm, new ListeningBookClickListener(this, dialog));
        dialog.setNegativeButton(R.string.button_cancel, new DismissClickListener2(this, dialog));
        dialog.show();
    }

    /**
     * Posts the channel to ChannelMessageHandler.
     */
    public final void jumpToChannel(String channelTag, String topTabTag) {
        Message message = channelHandler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("CHANNEL_TAG_KEY", channelTag);
        data.putString("TOP_TAB_TAG_KEY", topTabTag);
        message.setData(data);
        channelHandler.sendMessage(message);
    }

    /**
     * The page parameters of the channel and tabs now selected.
     */
    public final HashMap getViewMap() {
        HashMap map = new HashMap();
        map.put("CHANNEL_NAVIGATION_VIEW", ReaderPreferences.getLatestEnteredChannel());
        // The home has no top tabs: its page is the channel's own catalog page, as on MainScreen
        // when a channel has no catalogs.
        topNavigationView = ReaderPreferences.getLatestEnteredChannel();
        map.put("TOP_NAVIGATION_VIEW", topNavigationView);
        map.put("BOTTOM_NAVIGATION_VIEW", channelContent.currentTag);
        return map;
    }

    /**
     * Replaces the current page with the page for the given parameters and loads it.
     */
    public final void updateViews(HashMap params) {
        if (currentPage != null) {
            currentPage.savePageVariables();
            currentPage.onPause();
            currentPage.onDestroy();
            pageContainer.removeView(currentPage);
        }
        // The bottom tab is read when the page is made: a channel change resets it after the map
        // was taken.
        params.put("BOTTOM_NAVIGATION_VIEW", channelContent.currentTag);
        if ("TAB_TAG_SHOPPINGCART".equals(channelContent.currentTag)) {
            currentPage = new ShoppingCart(this);
        } else if ("TAB_TAG_ORDER".equals(channelContent.currentTag)) {
            currentPage = new PhysicalBookOrderView(this);
        } else if ("TAB_TAG_RANK".equals(channelContent.currentTag)) {
            currentPage = new RankMainView(this, params);
        } else {
            currentPage = new MainPageView(this, params);
        }
        pageContainer.addView(currentPage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        currentPage.updatePageVariables(params);
        currentPage.sendRequest();
        // the cart loads when it is resumed (its sendRequest asks for nothing), as MainScreen
        // resumes the page it makes
        if (foreground && currentPage instanceof ShoppingCart) {
            currentPage.onResume();
        }
    }

    public final BaseScreenView getMainView() {
        return currentPage;
    }

    public final void closeChannelSwitch() {
        slider.moveToCenter();
    }

    public final void toggleSlidingMenu() {
        if (viewMode == 1) {
            slider.moveToCenter();
        } else {
            slider.moveToRight();
        }
    }

    /**
     * Nothing in the tree sends what 22 to this screen; the reply is only released.
     */
    final void processSearchResult(ResponseDocument document) {
        if (document != null) {
            document.release();
        }
    }

    final void reportContentDownloadSucessInfo() {
        TrackManager.onKvEventLogged(this);
    }

    final void sendTrafficData() {
        TrackManager.onEvent(this);
    }

    /**
     * Marks the first-launch steps as done. An account is registered from the login screen
     * (layout.WLanRegister); the start sends no register request of its own.
     */
    final void openFirstRegistPage() {
        mBookshelfContactFound = true;
    }

    final void checkDeviceCheck() {
        new UploadTerminalInfoPresenter(this).sendRequest();
        // the push service's id, once it has one, goes to the server on a thread of its own: the
        // fetch waits for the answer
        if (ReaderPreferences.getGexinCid().length() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    GexinManager.getInstance(getApplicationContext()).fetchGexinToken(null);
                }
            }).start();
        }
    }

    final void checkBaseConfig() {
        LoginHelper.getInstance(this).requestNewspaperKeys();
    }

    public final boolean isForeground() {
        return foreground;
    }

    /**
     * Once the home screen is built, a new WLAN connection goes through the portal login check
     * instead of the start-up connect.
     */
    public final boolean shouldCheckPortalLogin() {
        return mainScreenShown;
    }

    /**
     * Stops the background service and closes every screen, this one last.
     */
    public final void exitApp() {
        stopService(new Intent(this, MainService.class));
        TrackManager.onAppDestroy();
        CMActivity.popAllActivity();
        finish();
    }

    /**
     * The menu key goes to the current page, which shows its menu.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (currentPage != null && event.getKeyCode() == KeyEvent.KEYCODE_MENU && currentPage.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("return_local_bookshelf", false)) {
            startActivity(new Intent(this, LocalBookShelf.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // The reminder was shown for this version; the next start-up message builds the screen.
            ReaderPreferences.setPrecedeUpdateVersion(ErrorMessages.getVersion());
            ReaderPreferences.commit();
            startupHandler.sendEmptyMessage(0);
        } else if (requestCode == 10) {
            new MainInitializer(this).initialize();
        } else if (currentPage != null) {
            currentPage.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        if (currentPage != null) {
            new ResumeListener(this).onTabSelected(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        foreground = false;
        if (currentPage != null) {
            currentPage.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (currentPage != null) {
            currentPage.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        if (currentPage != null) {
            currentPage.onDestroy();
        }
        if (receiversRegistered) {
            unregisterReceiver(mainReceiver);
            receiversRegistered = false;
        }
        viewModeLayout.unregister();
        slider.release();
        instance = null;
        super.onDestroy();
    }

    @Override
    protected final void handleResult(HashMap message) {
    }

    @Override
    protected final ViewGroup getContentContainer() {
        return pageContainer;
    }
}
