package com.obletec.bplusc.reader.listeningbook;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.config.ListeningBookPreferences;
import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.layout.ErrorDialogHelper;
import com.obletec.bplusc.login.LoginHelper;
import com.obletec.bplusc.login.LoginTask;
import com.obletec.bplusc.presenter.AddUserBookmarkPresenter;
import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.ErrorMessages;
import com.obletec.bplusc.util.Logger;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Player screen of a listening book. It shows the chapter being played with its progress and
 * buffering state and carries the play, previous, next, bookmark and share controls. Playback
 * itself runs in {@link ListeningBookManager} and the application's {@link PlayerEngine}; this
 * screen asks them to play a chapter and listens to their events.
 */
public final class ListeningBookActivity extends CMActivity {

    private static final String TAG = "ListeningBook";

    /** the screen in front, or null once it has gone **/
    static ListeningBookActivity activeInstance;
    /** a queued request waiting for a login retry **/
    static Runnable pendingTask;

    private static String reserveType;
    private static String prepayChargeId;
    private static String catalogId;

    Context context;
    String contentId;
    String chapterId;
    String bookId;
    String bookName;
    String chapterName;
    String bigLogo;
    String pageId;
    String blockId;
    ContentInfo chapterInfo;
    boolean isOnline;
    boolean continuePlay;
    boolean hasNextChapter;
    boolean ready;

    long timedDuration;
    long rangedDuration;
    long totalSize;
    long seekPosition;
    long playProgress;
    long bookmarkPosition;

    int selectedGroup = -1;
    int selectedChapter;
    /** chapter groups, each a map from position to chapter number **/
    final ArrayList chapterGroups = new ArrayList();

    boolean hasPendingContent;
    String pendingContentId;
    boolean hasRetryContent;
    String retryContentId;
    final LinkedList<Runnable> taskQueue = new LinkedList<Runnable>();

    LoginTask loginTask;
    LoginTask bookmarkLoginTask;
    LoginTask shareLoginTask;

    ListeningBookDialogImpl shareDialog;
    String shareSource;
    CustomAlertDialog playModeDialog;
    CustomAlertDialog playConfirmDialog;
    CustomAlertDialog continuePlayDialog;

    Button playButton;
    Button prevButton;
    Button nextButton;
    SeekBar progressBar;
    ProgressDisplay progressDisplay;
    View bufferingView;
    LoadingView loadingView;
    TextView tipView;

    ToolBar toolBar;
    PopupWindow morePopup;
    PopupWindow chapterPopup;
    PopupWindow actionPanel;
    View anchorView;
    PanelSwitcher panelSwitcher;
    View playerPanel;
    View chapterPanel;
    AutoHideController autoHideController;

    private TextView titleView;
    private final HashSet<String> handledResults = new HashSet<String>();
    private String lastResultCode;
    private Handler requestHandler;
    private AddUserBookmarkPresenter bookmarkPresenter;
    private PlaybackIntentReceiver playbackReceiver;
    private PlaybackStopReceiver stopReceiver;
    private PlayerBroadcastReceiver playInfoReceiver;
    private GestureDetector gestureDetector;
    private ListeningBookController controller;
    private final PlayerEventListener playerEvents = new PlayerEventListener(this);

    /**
     * The screen in front, or null.
     */
    static ListeningBookActivity getCurrent() {
        return activeInstance;
    }

    /**
     * The engine all playback commands go through.
     */
    static PlayerEngine getEngine() {
        return ListeningBookApplication.getInstance().getPlayerEngine();
    }

    public static void setReserveType(String type) {
        reserveType = type;
    }

    public static void setPrepayChargeId(String id) {
        prepayChargeId = id;
    }

    public static void setCatalogId(String id) {
        catalogId = id;
    }

    /**
     * Shared handling before the action panel opens: the "more" popup closes and the controls stay
     * visible.
     */
    static void handleActionClick(ListeningBookActivity activity) {
        if (activity.morePopup != null && activity.morePopup.isShowing()) {
            activity.morePopup.dismiss();
            activity.toolBar.setMoreSelected(false);
        }
        activity.autoHideController.reset(false);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        activeInstance = this;
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        ListeningBookApplication.getInstance().attachContext(this);
        ListeningBookManager.getInstance().initialize(getApplicationContext());

        this.continuePlay = ReaderPreferences.isListeningBookContinuePlay();
        this.requestHandler = new ActivityHandler(this);
        this.bookmarkPresenter = new AddUserBookmarkPresenter(this, this.requestHandler);
        this.loginTask = new PlayerLoginTask(this);
        this.bookmarkLoginTask = new BookmarkSaveTask(this);
        this.shareLoginTask = new NetworkCheckTask(this);
        this.controller = new ListeningBookController(this);
        this.gestureDetector = new GestureDetector(this, new PlaybackGestureListener(this, (byte) 0));

        buildViews();
        readIntent(getIntent());
        registerReceivers();

        getEngine().setListener(this.playerEvents);
        // Opened for a given book, the chapter is loaded behind the login check; opened without
        // one, the screen only follows what already plays.
        if (getIntent().getStringExtra("CONTENT_ID_TAG") != null && !getIntent().getBooleanExtra("MINIVIEWVIEW_FLAG", false)) {
            LoginHelper.login(this, this.loginTask);
        }
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntent(intent);
        if (intent.getStringExtra("CONTENT_ID_TAG") != null && !intent.getBooleanExtra("MINIVIEWVIEW_FLAG", false)) {
            LoginHelper.login(this, this.loginTask);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        activeInstance = this;
        this.ready = true;
    }

    @Override
    protected final void onPause() {
        this.ready = false;
        super.onPause();
    }

    @Override
    protected final void onDestroy() {
        // where it stopped: the last played record and the shelf's progress
        ListeningBookManager.getInstance().savePlaybackRecord(this);
        ListeningBookManager.getInstance().reportProgress();
        if (this.playbackReceiver != null) {
            unregisterReceiver(this.playbackReceiver);
            unregisterReceiver(this.stopReceiver);
            unregisterReceiver(this.playInfoReceiver);
            this.playbackReceiver = null;
        }
        dismissPopups();
        if (activeInstance == this) {
            activeInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        this.gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    private void readIntent(Intent intent) {
        this.contentId = intent.getStringExtra("CONTENT_ID_TAG");
        this.chapterId = intent.getStringExtra("CHAPTER_ID_TAG");
        this.chapterName = intent.getStringExtra("CHAPTER_NAME_TAG");
        this.bookName = intent.getStringExtra("BOOKNAME_TAG");
        this.bigLogo = intent.getStringExtra("BIG_LOGO_TAG");
        this.pageId = intent.getStringExtra("PAGE_ID_TAG");
        this.blockId = intent.getStringExtra("BLOCK_ID_TAG");
        this.bookId = this.contentId;
        this.shareSource = this.chapterName;
        // Opened without a content id (from the notification) or from the mini player, the screen
        // shows what plays now.
        if ((this.contentId == null || intent.getBooleanExtra("MINIVIEWVIEW_FLAG", false))
                && ListeningBookApplication.getInstance().getCurrentContent() != null) {
            updateTrackInfo(ListeningBookApplication.getInstance().getCurrentContent());
            this.contentId = this.chapterInfo.getCategory();
        }
        updateTitle();
    }

    private void registerReceivers() {
        this.playbackReceiver = new PlaybackIntentReceiver(this);
        IntentFilter playback = new IntentFilter();
        playback.addAction("com.melderio.client.dsxs.listeningbook.playstatechanged");
        playback.addAction("com.melderio.client.dsxs.listeningbook.preparedcomplete");
        playback.addAction("com.melderio.client.dsxs.listeningbook.palyedcomplete");
        playback.addAction("com.melderio.client.dsxs.listeningbook.EXCEPTION");
        playback.addAction("com.melderio.client.dsxs.linsteningbook.audiofocusManager.losefocus");
        playback.addAction("com.melderio.client.dsxs.linsteningbook.audiofocusManager.getfocus");
        this.stopReceiver = new PlaybackStopReceiver(this);
        IntentFilter stop = new IntentFilter("com.melderio.client.dsxs.linsteningbook.finishliteningself");
        this.playInfoReceiver = new PlayerBroadcastReceiver(this);
        IntentFilter playInfo = new IntentFilter("action_update_playinfo_com.melderio.client.dsxs");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(this.playbackReceiver, playback, Context.RECEIVER_EXPORTED);
            registerReceiver(this.stopReceiver, stop, Context.RECEIVER_EXPORTED);
            registerReceiver(this.playInfoReceiver, playInfo, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(this.playbackReceiver, playback);
            registerReceiver(this.stopReceiver, stop);
            registerReceiver(this.playInfoReceiver, playInfo);
        }
    }

    /**
     * Builds the player screen in code: title, tip line, progress bar with time, the three play
     * buttons and the tool bar, with the chapter panel behind the player panel.
     */
    private void buildViews() {
        FrameLayout root = new FrameLayout(this);
        LinearLayout player = new LinearLayout(this);
        player.setOrientation(LinearLayout.VERTICAL);
        player.setGravity(Gravity.CENTER_HORIZONTAL);

        this.titleView = new TextView(this);
        player.addView(this.titleView);
        this.tipView = new TextView(this);
        this.tipView.setText(R.string.mn_listenplayer_confirm_msg);
        this.tipView.setVisibility(View.GONE);
        player.addView(this.tipView);

        this.progressBar = new SeekBar(this);
        this.progressBar.setMax(1000);
        TextView timeText = new TextView(this);
        this.progressDisplay = new ProgressDisplay(this.progressBar, timeText);
        this.progressBar.setOnSeekBarChangeListener(this.playerEvents);
        player.addView(this.progressBar);
        player.addView(timeText);

        this.bufferingView = new ProgressBar(this);
        this.bufferingView.setVisibility(View.GONE);
        player.addView(this.bufferingView);

        LinearLayout controls = new LinearLayout(this);
        this.prevButton = new Button(this);
        this.prevButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.listenbook_pre));
        this.prevButton.setText(R.string.indicator_prev_chapter);
        this.prevButton.setOnClickListener(new PrevClickListener(this));
        this.playButton = new Button(this);
        this.playButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.listenbook_play));
        this.playButton.setText(R.string.tts_item_play);
        this.playButton.setOnClickListener(new PlayToggleClickListener(this));
        this.nextButton = new Button(this);
        this.nextButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.listenbook_next));
        this.nextButton.setText(R.string.indicator_next_chapter);
        this.nextButton.setOnClickListener(new ShowNextClickListener(this));
        controls.addView(this.prevButton);
        controls.addView(this.playButton);
        controls.addView(this.nextButton);
        player.addView(controls);

        Button bookmark = new Button(this);
        bookmark.setText(R.string.listen_bookmark);
        bookmark.setOnClickListener(new BookmarkClickListener(this));
        Button share = new Button(this);
        share.setText(R.string.reader_more_share);
        share.setOnClickListener(new ReloginClickListener(this));
        Button actions = new Button(this);
        actions.setText(R.string.listen_chapters);
        actions.setOnClickListener(new ActionClickListener(this));
        Button more = new Button(this);
        more.setText(R.string.more_content);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopup();
            }
        });
        this.toolBar = new ToolBar(share, more);
        LinearLayout bar = new LinearLayout(this);
        bar.addView(bookmark);
        bar.addView(share);
        bar.addView(actions);
        bar.addView(more);
        player.addView(bar);
        this.anchorView = bar;
        this.playerPanel = player;

        this.loadingView = new LoadingView(this);
        player.addView(this.loadingView);

        LinearLayout chapters = new LinearLayout(this);
        chapters.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(this);
        back.setText(R.string.listen_back_to_player);
        back.setOnClickListener(new ActivityPlayClickListener(this));
        chapters.addView(back);
        this.chapterPanel = chapters;

        root.addView(chapters);
        root.addView(player);
        this.panelSwitcher = new PanelSwitcher(root);
        this.panelSwitcher.show(player);

        LinearLayout actionItems = new LinearLayout(this);
        actionItems.setOrientation(LinearLayout.VERTICAL);
        Button first = new Button(this);
        first.setText(R.string.listen_chapter_list);
        first.setOnClickListener(new FirstActionClickListener(this));
        Button second = new Button(this);
        second.setText(R.string.settingpref_off_buton);
        second.setOnClickListener(new SecondActionClickListener(this));
        actionItems.addView(first);
        actionItems.addView(second);
        this.actionPanel = new PopupWindow(actionItems, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        this.actionPanel.setOutsideTouchable(true);

        LinearLayout moreItems = new LinearLayout(this);
        moreItems.setOrientation(LinearLayout.VERTICAL);
        moreItems.addView(new ListeningBookVoiceBar(this));
        moreItems.addView(new ListeningBookTimer(this));
        this.morePopup = new PopupWindow(moreItems, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        this.morePopup.setOutsideTouchable(true);
        this.morePopup.setTouchInterceptor(new TouchListener(this));

        this.autoHideController = new AutoHideController(new HideViewHandler(this));
        setContentView(root);
    }

    /**
     * Opens the "more" popup with the volume bar and the sleep timer; an outside touch closes it.
     */
    private void showMorePopup() {
        if (this.morePopup.isShowing()) {
            this.morePopup.dismiss();
            this.toolBar.setMoreSelected(false);
            return;
        }
        hideActionPanel();
        this.toolBar.setMoreSelected(true);
        this.morePopup.showAsDropDown(this.anchorView);
    }

    /**
     * Asks once, at the end of a chapter, whether the following chapters should play on.
     */
    private void showContinuePlayDialog() {
        if (this.continuePlayDialog != null && this.continuePlayDialog.isShowing()) {
            return;
        }
        this.continuePlayDialog = new CustomAlertDialog(this, 2);
        this.continuePlayDialog.setPositiveButton(R.string.plug_in_manage_status_continue, new EnableNotifyClickListener(this));
        this.continuePlayDialog.setNegativeButton(R.string.button_cancel, new DisableNotifyClickListener(this));
        this.continuePlayDialog.setOnKeyListener(new SearchKeyDismissListener(this));
        this.continuePlayDialog.show();
    }

    /**
     * At the end of the last chapter, asks whether it plays again from the start or the player
     * closes.
     */
    private void showRestartDialog() {
        if (this.playConfirmDialog != null && this.playConfirmDialog.isShowing()) {
            return;
        }
        this.playConfirmDialog = new CustomAlertDialog(this, 2);
        this.playConfirmDialog.setMessage(R.string.listen_restart_msg);
        this.playConfirmDialog.setPositiveButton(R.string.listen_restart, new ConfirmPlayModeClickListener(this));
        this.playConfirmDialog.setNegativeButton(R.string.button_quit, new CloseDialogClickListener(this));
        this.playConfirmDialog.setOnKeyListener(new SearchKeyListener(this));
        this.playConfirmDialog.show();
    }

    private void dismissPopups() {
        if (this.actionPanel != null && this.actionPanel.isShowing()) {
            this.actionPanel.dismiss();
        }
        if (this.morePopup != null && this.morePopup.isShowing()) {
            this.morePopup.dismiss();
        }
        if (this.chapterPopup != null && this.chapterPopup.isShowing()) {
            this.chapterPopup.dismiss();
        }
    }

    /**
     * Asks the manager to play the given content from the current chapter. Content found in the
     * downloads plays from the file, anything else streams.
     */
    final void loadContent(String id) {
        if (id == null) {
            return;
        }
        this.hasPendingContent = false;
        this.hasRetryContent = false;
        this.contentId = id;
        ContentInfo content = new ContentInfo();
        content.setCategory(id);
        content.setFileName(catalogId);
        content.setBookName(this.bookName);
        content.setCoverUrl(this.bigLogo);
        content.setSummary(this.pageId);
        content.setPublisher(this.blockId);
        ListeningBookPreferences.init(this);
        // reopened from recently listened: the chapter left goes on where it stopped
        if (getIntent().getBooleanExtra("RECENTLYREAD_FLAG", false) && id.equals(ListeningBookPreferences.getContentId())
                && this.chapterId != null && this.chapterId.equals(ListeningBookPreferences.getChapterId())) {
            content.setType((int) ListeningBookPreferences.getPosition());
        }
        this.chapterInfo = content;
        this.loadingView.showLoading();
        ListeningBookManager.getInstance().playContent(content, this.chapterId);
    }

    /**
     * Plays the content again from the start of the current chapter.
     */
    final void downloadContent(String id) {
        this.playProgress = 0;
        loadContent(id);
    }

    /**
     * Runs the task taken from the queue.
     */
    final void startTask() {
        if (pendingTask != null) {
            Runnable task = pendingTask;
            pendingTask = null;
            task.run();
        }
    }

    final void dismissLoading() {
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Stops playback and leaves the screen.
     */
    final void exitListening() {
        getEngine().stop();
        closePlayer();
    }

    final void closePlayer() {
        dismissPopups();
        dismissLoading();
        finish();
    }

    /**
     * Puts the current chapter's controls back to their starting state before it plays again.
     */
    final void preparePlay() {
        this.seekPosition = 0;
        this.progressBar.setEnabled(true);
        this.progressDisplay.setProgress(0);
        this.progressDisplay.setTimeText(TimeFormatter.formatSeconds(0));
        if (this.chapterInfo != null) {
            getEngine().setChapterInfo(this.chapterInfo);
        }
    }

    /**
     * Takes the play mode of the current chapter: streamed or from a local file.
     */
    final void applyPlayMode() {
        ContentInfo current = getEngine().getChapterInfo();
        if (current != null) {
            this.chapterInfo = current;
            this.isOnline = current.isFree();
        }
    }

    final void startPlayback() {
        if (this.isOnline) {
            if (getEngine().getOnlinePlayer() == null) {
                getEngine().detach(this.context);
            }
        } else if (getEngine().getLocalPlayer() == null) {
            getEngine().attach(this.context);
        }
        getEngine().play();
    }

    /**
     * The previous button is only enabled while there is a previous chapter. The engine's prev and
     * next only play its chapter again, so the neighbour chapter is loaded here.
     */
    final void playPrevious() {
        if (this.prevButton.isEnabled()) {
            this.chapterId = this.chapterInfo.getPrevChapterId();
            loadContent(this.contentId);
        }
    }

    final void showNext() {
        if (this.hasNextChapter) {
            this.chapterId = this.chapterInfo.getNextChapterId();
            loadContent(this.contentId);
        }
    }

    final void resetPanels() {
        dismissPopups();
        this.toolBar.setShareSelected(false);
        this.toolBar.setMoreSelected(false);
    }

    /**
     * Shows the chapters of the selected group in the chapter panel.
     */
    final void refreshChapterList() {
        LinearLayout panel = (LinearLayout) this.chapterPanel;
        while (panel.getChildCount() > 1) {
            panel.removeViewAt(1);
        }
        if (this.selectedGroup < 0 || this.selectedGroup >= this.chapterGroups.size()) {
            return;
        }
        HashMap group = (HashMap) this.chapterGroups.get(this.selectedGroup);
        for (Object chapterNum : group.values()) {
            TextView item = new TextView(this);
            item.setText(String.valueOf(chapterNum));
            panel.addView(item);
        }
    }

    /**
     * Brings the chapter texts up to the current chapter; the previous and next buttons follow
     * onControlsUpdated.
     */
    final void refreshChapterViews() {
        updateTitle();
        if (this.chapterPanel.getVisibility() == View.VISIBLE) {
            refreshChapterList();
        }
    }

    final int getScreenWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    final int getScreenHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * A request is over: the loading view goes away.
     */
    final void onRequestFinished() {
        dismissLoading();
    }

    final void updateResultCode(String code) {
        this.lastResultCode = code;
    }

    /**
     * Whether this screen has handled the result itself, so no dialog is needed: a success ("0")
     * of a bookmark save is shown as a toast.
     */
    final boolean isResultHandled(int what, String code) {
        if (what == 4 && "0".equals(code)) {
            Toast.makeText(this.context, ErrorMessages.getMessage(code), Toast.LENGTH_SHORT).show();
            return true;
        }
        return this.handledResults.contains(what + ":" + code);
    }

    final void showResultDialog(String code, int what, Object obj) {
        Logger.debug(TAG, "showResultDialog what=" + what + " code=" + code);
        // The error dialog's retry redoes the request of that type after a login.
        new ErrorDialogHelper(this).showError(code, new RetryLoginCallback(this, what));
    }

    /**
     * Plays the given chapter of the current book. Used by the chapter blocks shown on this
     * screen.
     */
    public final void playChapter(ContentInfo info) {
        if (info == null) {
            return;
        }
        this.playProgress = 0;
        ListeningBookManager.getInstance().playContent(info, info.getName());
    }

    /**
     * Opens a bookmarked chapter at its stored position.
     */
    public final void openChapter(ContentInfo info) {
        if (info == null) {
            return;
        }
        this.chapterInfo = info;
        ListeningBookManager.getInstance().playContent(info, info.getName());
    }

    /**
     * Opens the chapter panel in place of the player.
     */
    final void showChapterList() {
        hideActionPanel();
        refreshChapterList();
        this.panelSwitcher.show(this.chapterPanel);
    }

    final void hideActionPanel() {
        if (this.actionPanel.isShowing()) {
            this.actionPanel.dismiss();
        }
    }

    /**
     * A chapter group has been chosen: the popup closes shortly after.
     */
    final void loadChapterGroup() {
        this.controller.dismissChapterPopup(200);
    }

    final void cancelLoading() {
        this.hasPendingContent = false;
        this.hasRetryContent = false;
        this.taskQueue.clear();
        pendingTask = null;
    }

    /**
     * Vertical drags change the music volume by the dragged fraction of its range.
     */
    final void adjustVolume(float fraction) {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) + (int) (fraction * max);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
    }

    /**
     * Horizontal drags move the progress bar by the dragged fraction; a leftward drag moves it
     * back.
     */
    final void seekBy(float fraction) {
        int progress = this.progressBar.getProgress() - (int) (fraction * 1000);
        this.progressBar.setProgress(Math.max(0, Math.min(1000, progress)));
    }

    /**
     * Handles the player's state broadcasts.
     */
    final void onPlaybackIntent(Intent intent) {
        String action = intent.getAction();
        if ("com.melderio.client.dsxs.listeningbook.preparedcomplete".equals(action)) {
            dismissLoading();
            this.timedDuration = ListeningBook.getDuration();
        } else if ("com.melderio.client.dsxs.listeningbook.palyedcomplete".equals(action)) {
            this.progressDisplay.setProgress(0);
            if (this.continuePlay && this.hasNextChapter) {
                showNext();
            } else if (this.hasNextChapter) {
                showContinuePlayDialog();
            } else {
                showRestartDialog();
            }
        } else if ("com.melderio.client.dsxs.listeningbook.EXCEPTION".equals(action)) {
            dismissLoading();
            Toast.makeText(this.context, R.string.listening_notmalvsource, Toast.LENGTH_SHORT).show();
        } else if ("com.melderio.client.dsxs.linsteningbook.audiofocusManager.losefocus".equals(action)) {
            if (getEngine().isPlaying()) {
                getEngine().pause();
            }
        }
        this.playButton.setBackgroundDrawable(SkinManager.getDrawable(getEngine().isPlaying()
                ? R.drawable.listenbook_pause : R.drawable.listenbook_play));
    }

    /**
     * Takes the new chapter info the manager announces.
     */
    final void onPlayerBroadcast(Intent intent) {
        ContentInfo current = ListeningBookApplication.getInstance().getCurrentContent();
        if (current != null) {
            updateTrackInfo(current);
        }
        dismissLoading();
    }

    final void updateTrackInfo(ContentInfo item) {
        if (item == null) {
            return;
        }
        this.chapterInfo = item;
        this.isOnline = item.isFree();
        // The chapter answer keeps the chapter id in name and the chapter name in filePath.
        if (item.getName() != null) {
            this.chapterId = item.getName();
        }
        if (item.getFilePath() != null) {
            this.chapterName = item.getFilePath();
        }
        if (item.getBookName() != null) {
            this.bookName = item.getBookName();
        }
        this.totalSize = item.getFileSize();
        this.rangedDuration = (long) (this.totalSize / ListeningBookConstants.ratio);
        if (getEngine().getOnlinePlayer() != null && getEngine().getOnlinePlayer().duration > 0) {
            this.rangedDuration = getEngine().getOnlinePlayer().duration;
        }
    }

    final void updateTitle() {
        if (this.titleView != null) {
            this.titleView.setText(this.bookName == null ? "" : this.bookName
                    + (this.chapterName == null ? "" : "  " + this.chapterName));
        }
    }

    /**
     * After a login, plays on (true) or only stops the stream (false).
     */
    final void continuePlayback(boolean play) {
        if (play) {
            startPlayback();
        } else if (getEngine().isPlaying()) {
            getEngine().pause();
        }
    }

    final void onSeekFinished() {
        this.progressBar.setEnabled(true);
        this.autoHideController.reset(false);
    }

    final void showBuffering() {
        this.playButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.listenbook_pause));
    }

    final void reload() {
        loadContent(this.contentId);
    }

    /**
     * Saves the bookmark at the stored position once the user is logged in.
     */
    final void saveBookmark() {
        Bundle params = new Bundle();
        params.putString("contentID", this.contentId);
        params.putString("chapterID", this.chapterId);
        params.putString("position", String.valueOf(this.bookmarkPosition));
        params.putString("markType", "5");
        this.bookmarkPresenter.sendRequest(params);
    }

    /** Login task that saves the bookmark after login. */
    static final class BookmarkSaveTask extends LoginTask {
        final ListeningBookActivity activity;

        BookmarkSaveTask(ListeningBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void execute() {
            this.activity.saveBookmark();
        }
    }

    /** The tool bar's share and "more" buttons and their selected looks. */
    static final class ToolBar {
        final View shareButton;
        final View moreButton;

        ToolBar(View shareButton, View moreButton) {
            this.shareButton = shareButton;
            this.moreButton = moreButton;
        }

        final void setShareSelected(boolean selected) {
            this.shareButton.setSelected(selected);
        }

        final void setMoreSelected(boolean selected) {
            this.moreButton.setSelected(selected);
        }
    }

    /** Shows one panel of the screen and hides the others. */
    static final class PanelSwitcher {
        final FrameLayout container;

        PanelSwitcher(FrameLayout container) {
            this.container = container;
        }

        final void show(View panel) {
            for (int i = 0; i < this.container.getChildCount(); i++) {
                View child = this.container.getChildAt(i);
                child.setVisibility(child == panel ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** Loading indicator of the screen. */
    static final class LoadingView extends ProgressBar {
        LoadingView(Context context) {
            super(context);
            setVisibility(View.GONE);
        }

        final void showLoading() {
            setVisibility(View.VISIBLE);
        }
    }

    /** Hides the tip line a few seconds after the last use of the controls. */
    static final class AutoHideController {
        private static final long DELAY = 5000L;
        final Handler handler;

        AutoHideController(Handler handler) {
            this.handler = handler;
        }

        final void reset(boolean hideNow) {
            this.handler.removeMessages(0);
            this.handler.sendEmptyMessageDelayed(0, hideNow ? 0 : DELAY);
        }
    }

    /** The progress bar and the time text beside it. */
    static final class ProgressDisplay {
        final SeekBar bar;
        final TextView timeText;
        private boolean seeking;

        ProgressDisplay(SeekBar bar, TextView timeText) {
            this.bar = bar;
            this.timeText = timeText;
        }

        final void setProgress(int progress) {
            if (!this.seeking) {
                this.bar.setProgress(progress);
            }
        }

        final void setTimeText(String text) {
            if (!this.seeking) {
                this.timeText.setText(text);
            }
        }

        final void updateProgress(int progress, String text) {
            this.bar.setProgress(progress);
            this.timeText.setText(text);
        }

        final void showSeekTime(String text) {
            this.seeking = true;
            this.timeText.setText(text);
        }

        final void finishSeek() {
            this.seeking = false;
        }
    }
}
