/*
 * Draws the listening-book mini player bar and drives the shared player from it. setup and
 * updateTrackInfo copy the current content into the bar, starting an HTTP cover download that
 * reports to the message handler. refreshView draws the cover from a local path or a default
 * image, plus the play or pause icon. Static helpers and listener classes holding the view control
 * playback: playNext advances a playlist or posts the pending play of nextContentId, and
 * stopPlayback cancels that post before stopping the engine. A broadcast receiver is registered
 * only while the bar is attached to a window, and dialog keeps the last switch or stop dialog
 * built.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obletec.bplusc.httpservice.download2.DownloadAction;
import com.obletec.bplusc.presenter.DownloadContentPresenter;
import com.obletec.bplusc.presenter.chapter.ContentInfo;
import com.obletec.bplusc.reader.listeningbook.ListeningBookApplication;
import com.obletec.bplusc.reader.listeningbook.ListeningBookManager;
import com.obletec.bplusc.reader.listeningbook.TimeFormatter;
import com.obletec.bplusc.reader.ui.CustomAlertDialog;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

/**
 * 听书迷你播放条：封面、书名、进度、已播放时间、播放/暂停、下一个、停止。<br>
 * 点击封面打开听书界面；长按弹出停止播放的确认框；播放完且没有下一个内容时弹出切换框（重新播放或关闭）。
 */
public class MiniPlayerView extends LinearLayout implements UiResourceUpdatable
{
    /** 上下文 */
    final Context context;

    /** 当前显示的对话框（切换框或停止确认框） */
    CustomAlertDialog dialog;

    /** 封面地址：下载前是网络地址，下载后是本地路径 */
    String imagePath = "";

    /**
     * Its background switches between the play and pause icons according to the engine state.
     */
    Button playButton;

    /**
     * Disabled at construction; its icon follows hasNext in updateUIResource.
     */
    Button nextButton;

    /**
     * The maximum is set to 1000 below, so a progress of 500 fills half the bar.
     */
    ProgressBar progressBar;

    /** 当前内容的语言 */
    String trackLanguage;

    /** 当前内容的原始时长 */
    long rawDuration;

    /** 流媒体内容的时长（秒） */
    long durationSeconds;

    /** 播放回调 */
    final MiniPlayerTrackListener trackListener;

    /** 有下一个内容 */
    boolean hasNext;

    /** 下一个内容的编号 */
    String nextContentId;

    /** 按播放列表播放 */
    boolean playlistMode;

    /** 播放列表 */
    final MiniPlaylist playlistHolder = new MiniPlaylist();

    private final ImageView coverView;
    private final TextView titleView;
    private final TextView timeView;
    private final Button stopButton;

    /**
     * Passed to the download presenter that updateTrackInfo starts.
     */
    private final Handler handler;
    /**
     * Registered only while the bar is attached to a window.
     */
    private final MiniPlayerReceiver receiver;

    /** 等待执行的播放下一个 */
    private final Runnable pendingPlay = new Runnable() {
        @Override
        public void run() {
            // Reads nextContentId when it runs, not when it was posted, so a track change in
            // between plays the newer id.
            ListeningBookManager.getInstance().playContent(getPlayer().getCurrentContent(), nextContentId);
        }
    };

    public MiniPlayerView(Context context)
    {
        super(context);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The cover is a square with the title bar's height as its side.
        int coverSize = (int) context.getResources().getDimension(R.dimen.top_title_height);
        addView(coverView, new LayoutParams(coverSize, coverSize));
        // The cover and the text area both carry an open listener.
        coverView.setOnClickListener(new MiniPlayerOpenListener(this));

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        infoLayout.addView(titleView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(1000);
        infoLayout.addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        timeView = new TextView(context);
        infoLayout.addView(timeView);
        addView(infoLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        infoLayout.setOnClickListener(new MiniPlayerOpenListener(this));

        playButton = new Button(context);
        playButton.setText(R.string.tts_item_play);
        playButton.setOnClickListener(new MiniPlayerPlayPauseListener(this));
        addView(playButton);
        nextButton = new Button(context);
        nextButton.setText(R.string.indicator_next_chapter);
        nextButton.setOnClickListener(new NextClickListener(this));
        nextButton.setEnabled(false);
        addView(nextButton);
        stopButton = new Button(context);
        stopButton.setText(R.string.listen_stop);
        stopButton.setOnClickListener(new MiniPlayerActionListener(this));
        addView(stopButton);
        // Long-pressing the bar itself asks whether to stop playback.
        setOnLongClickListener(new StopPromptListener(this));

        // The handler and listeners are made after the views they touch; updateUIResource runs
        // last because it reads hasNext and every button.
        handler = new MiniPlayerMessageHandler(this);
        receiver = new MiniPlayerReceiver(this);
        trackListener = new MiniPlayerTrackListener(this);
        setPlayedTime(TimeFormatter.formatSeconds(0L));
        updateUIResource();
    }

    /**
     * 播放条的播放器：听书应用对象
     */
    public static ListeningBookApplication getPlayer()
    {
        return ListeningBookApplication.getInstance();
    }

    /**
     * 停止播放，进度归零；播放器停止时记下停在哪里
     */
    static void stopPlayback(MiniPlayerView view)
    {
        // Cancels a queued next play first, so it cannot restart playback after the stop.
        view.cancelPendingPlay();
        getPlayer().getPlayerEngine().stop();
        view.resetProgress();
        // Shows the play icon because the engine has just been stopped.
        view.playButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.listenbook_mini_play));
    }

    /**
     * 停止播放并隐藏播放条
     */
    static void closePlayer(MiniPlayerView view)
    {
        stopPlayback(view);
        // GONE also frees the bar's space in the main column.
        view.setVisibility(View.GONE);
    }

    /**
     * 按当前播放的内容设置播放条
     */
    public void setup()
    {
        // Without current content the bar keeps its defaults.
        if (getPlayer() != null && getPlayer().getCurrentContent() != null) {
            updateTrackInfo(getPlayer().getCurrentContent());
            refreshView();
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_update_playinfo_com.melderio.client.dsxs");
        filter.addAction("com.melderio.client.dsxs.listeningbook.palyedcomplete");
        filter.addAction("WEB_VIEW_REFRESH_ACTION_com.melderio.client.dsxs");
        // Registered on attach and unregistered on detach, so each registration is paired with one
        // unregister.
        context.registerReceiver(receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        context.unregisterReceiver(receiver);
        // A play still posted to this view is dropped when the view leaves the window.
        cancelPendingPlay();
        super.onDetachedFromWindow();
    }

    /**
     * 记录内容信息，需要时下载封面
     */
    final void updateTrackInfo(ContentInfo contentInfo)
    {
        // Null content leaves the title, cover path and next id unchanged.
        if (contentInfo == null) {
            return;
        }
        titleView.setText(contentInfo.getBookName());
        nextContentId = contentInfo.getNextChapterId();
        String cover = contentInfo.getCoverUrl();
        // A null cover becomes "", which refreshView draws as the default cover.
        imagePath = cover == null ? "" : cover;
        // Only http addresses are downloaded; refreshView uses any other path directly.
        if (imagePath.startsWith("http")) {
            DownloadContentPresenter presenter = new DownloadContentPresenter(context, handler,
                    DownloadAction.DOWNLOAD_IMAGE_HTTP);
            Bundle bundle = new Bundle();
            bundle.putString("url", imagePath);
            presenter.sendRequest(bundle);
        }
    }

    /**
     * 重画封面和按钮
     */
    final void refreshView()
    {
        Bitmap bitmap = null;
        // Remote addresses and empty paths are not decoded; decodeFile returns null for an
        // unreadable file, which also falls back to the default cover.
        if (imagePath != null && imagePath.length() > 0 && !imagePath.startsWith("http")) {
            bitmap = BitmapFactory.decodeFile(imagePath);
        }
        if (bitmap != null) {
            coverView.setImageBitmap(bitmap);
        } else {
            coverView.setImageDrawable(SkinManager.getDrawable(R.drawable.cmcc_bookshelf_defaultbook));
        }
        // The pause icon shows only while the engine plays; with no player the play icon shows.
        playButton.setBackgroundDrawable(SkinManager.getDrawable(getPlayer() != null && getPlayer().getPlayerEngine().isPlaying()
                ? R.drawable.listenbook_mini_pause : R.drawable.listenbook_mini_play));
    }

    final void resetProgress()
    {
        progressBar.setProgress(0);
        // The time text goes back to zero seconds as well.
        setPlayedTime(TimeFormatter.formatSeconds(0L));
    }

    final void setPlayedTime(String time)
    {
        timeView.setText(time);
    }

    final void cancelPendingPlay()
    {
        // Removes only pendingPlay from this view's queue.
        removeCallbacks(pendingPlay);
    }

    /**
     * 播放下一个内容：播放列表模式取列表中的下一项，否则播放nextContentId
     */
    final void playNext()
    {
        cancelPendingPlay();
        // In playlist mode nothing happens when getNextItem returns null; otherwise the index
        // moves forward by one and that item plays.
        if (playlistMode) {
            ContentInfo next = playlistHolder.getNextItem();
            if (next != null) {
                playlistHolder.setCurrentIndex(playlistHolder.getCurrentIndex() + 1);
                getPlayer().setCurrentContent(playlistHolder.getCurrentItem());
                getPlayer().getPlayerEngine().play();
            }
        } else if (hasNext && nextContentId != null) {
            // Posting defers the play to a later pass of the UI thread, and cancelPendingPlay can
            // still withdraw it.
            post(pendingPlay);
        }
    }

    /**
     * 播放条显示在窗口上时才弹出切换框
     */
    final boolean canShowSwitchDialog()
    {
        // A null window token means the bar is not attached, so a dialog would have no window to
        // show over.
        return getWindowToken() != null && getVisibility() == View.VISIBLE;
    }

    /**
     * 切换框：重新播放或关闭播放条
     */
    final CustomAlertDialog getSwitchDialog()
    {
        // Built and stored in dialog but not shown; the caller decides whether to show it.
        dialog = new CustomAlertDialog(context, 2);
        dialog.setMessage(R.string.mn_listenplayer_confirm_msg);
        dialog.setPositiveButton(R.string.button_confirm, new MiniPlayerToggleListener(this));
        dialog.setNegativeButton(R.string.button_cancel, new MiniPlayerCloseListener(this));
        return dialog;
    }

    /**
     * 停止播放的确认框
     */
    final void showStopDialog()
    {
        // Replaces any dialog held before and shows at once.
        dialog = new CustomAlertDialog(context, 2);
        dialog.setMessage(R.string.mn_listenplayer_confirm_msg);
        dialog.setPositiveButton(R.string.button_confirm, new MiniPlayerStopDismissListener(this));
        dialog.setNegativeButton(R.string.button_cancel, new MiniPlayerDismissListener(this));
        dialog.show();
    }

    @Override
    public void updateUIResource()
    {
        setBackgroundDrawable(SkinManager.getDrawable(R.drawable.bottom_bar));
        titleView.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
        timeView.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
        // The next icon follows hasNext, so this method has to run again whenever hasNext changes.
        nextButton.setBackgroundDrawable(SkinManager.getDrawable(hasNext ? R.drawable.listenbook_mini_next
                : R.drawable.listening_book_mini_next_not));
        stopButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.cmcc_listenbook_sound));
        // Ends with refreshView so that the cover and the play icon use the new skin too.
        refreshView();
    }

    /**
     * 下一个按钮
     */
    static final class NextClickListener implements View.OnClickListener
    {
        private final MiniPlayerView view;

        NextClickListener(MiniPlayerView view)
        {
            this.view = view;
        }

        @Override
        public void onClick(View v)
        {
            // playNext cancels any queued play before choosing what comes next.
            view.playNext();
        }
    }

    /**
     * 长按播放条时确认是否停止播放
     */
    static final class StopPromptListener implements View.OnLongClickListener
    {
        private final MiniPlayerView view;

        StopPromptListener(MiniPlayerView view)
        {
            this.view = view;
        }

        @Override
        public boolean onLongClick(View v)
        {
            view.showStopDialog();
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
