/*
 * A title bar with a bookshelf button, a centred title text and a channel button. The title is
 * looked up in titleCache using a two-entry map keyed by channel and bottom-navigation id. The
 * last view constructed or attached is held in a static instance field, which the static
 * updateTitle uses. Detaching clears that field only if it still points at this view. A
 * title-update receiver is registered on attach and unregistered on detach. Skin resources are
 * applied at construction and again in updateUIResource.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obletec.bplusc.bookshelf.LocalMainActivity;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.util.TrackManager;
import com.melderio.client.dsxs.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面顶部标题栏：左侧书架按钮、中间标题、右侧频道切换按钮。<br>
 * 各频道、各底部页卡的标题由广播MAIN_SCREEN_TOP_TITLE_UPDATE更新并缓存。
 */
public class TopTitleView extends RelativeLayout implements UiResourceUpdatable
{
    /** 当前显示的标题栏 */
    private static TopTitleView instance;

    /** 上下文 */
    final Context context;

    /** 记录的操作名 */
    String actionKey;

    /** 记录的操作详情 */
    String actionDetail;

    /** 标题缓存，键为频道和底部页卡 */
    final Map<HashMap<String, String>, String> titleCache = new HashMap<HashMap<String, String>, String>();

    /** 当前频道 */
    String channelId = "";

    /** 当前底部页卡 */
    String bottomNavigationId = "";

    /** 左侧（书架）按钮 */
    private final Button leftButton;

    /** 右侧（频道切换）按钮 */
    private final Button rightButton;

    /** 标题文字 */
    private final TextView titleText;

    /** 标题更新广播接收器 */
    private final TitleUpdateReceiver titleReceiver;

    public TopTitleView(Context context)
    {
        super(context);
        this.context = context;
        // Set at construction too, so updateTitle reaches this view even before it is attached.
        instance = this;

        leftButton = new Button(context);
        // placeholder art has no picture on it: the buttons say what they do
        leftButton.setText("书架");
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftButton, leftParams);
        leftButton.setOnClickListener(new BookShelfClickListener(this));

        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        addView(titleText, textParams);

        rightButton = new Button(context);
        rightButton.setText("频道");
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightButton, rightParams);
        // 只有主界面(LocalMainActivity)带侧滑菜单
        if (context instanceof LocalMainActivity) {
            rightButton.setOnClickListener(new SideFlipClickListener(this));
        }

        // Sets only a minimum height; the bar can still grow taller.
        setMinimumHeight((int) context.getResources().getDimension(R.dimen.top_title_height));
        updateUIResource();

        // Created here, but registered only in onAttachedToWindow.
        titleReceiver = new TitleUpdateReceiver(this);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Takes back the static slot, so the most recently attached title bar receives updateTitle
        // calls.
        instance = this;
        context.registerReceiver(titleReceiver, new IntentFilter("MAIN_SCREEN_TOP_TITLE_UPDATE_com.melderio.client.dsxs"));
    }

    @Override
    protected void onDetachedFromWindow()
    {
        context.unregisterReceiver(titleReceiver);
        // Another title bar may have taken the slot since; the field is cleared only if it still
        // holds this one.
        if (instance == this) {
            instance = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 显示缓存中频道和底部页卡对应的标题
     */
    static void updateTitle(String channel, String bottomNavigation)
    {
        // With no title bar constructed or attached, the call is dropped.
        if (instance != null) {
            instance.showTitle(channel, bottomNavigation);
        }
    }

    /**
     * 显示本标题栏缓存中频道和底部页卡对应的标题
     */
    private void showTitle(String channel, String bottomNavigation)
    {
        // A fresh map works as the lookup key because HashMap equality compares entries. For
        // example, channel "a" with bottom "b" finds only a title cached under exactly those two
        // strings.
        HashMap<String, String> key = new HashMap<String, String>();
        key.put("CHANNEL_NAVIGATION_VIEW", channel);
        key.put("BOTTOM_NAVIGATION_VIEW", bottomNavigation);
        String title = titleCache.get(key);
        // A missing title shows as empty text rather than keeping the previous title.
        titleText.setText(title == null ? "" : title);
    }

    /**
     * 记录用户操作
     */
    final void logAction(String key, String detail)
    {
        Logger.debug(key, detail);
        // The key and detail go only to the debug log; the tracker receives just the context.
        TrackManager.onKvEvent(context);
    }

    /**
     * 选中频道和底部页卡，显示对应标题
     */
    public void selectTab(String channel, String bottomNavigation)
    {
        // Null ids become empty strings, so the stored ids and cache keys are never null.
        channelId = channel == null ? "" : channel;
        bottomNavigationId = bottomNavigation == null ? "" : bottomNavigation;
        showTitle(channelId, bottomNavigationId);
    }

    public void setLeftButtonBackground(Drawable drawable)
    {
        // This drawable lasts only until the next updateUIResource, which resets it from the skin.
        leftButton.setBackgroundDrawable(drawable);
    }

    public void setRightButtonBackground(Drawable drawable)
    {
        rightButton.setBackgroundDrawable(drawable);
    }

    /**
     * 设置右侧按钮的点击处理
     */
    public void setRightButtonListener(OnClickListener listener)
    {
        // Outside LocalMainActivity the right button has no click handler until one is set here.
        rightButton.setOnClickListener(listener);
    }

    @Override
    public void updateUIResource()
    {
        setBackgroundDrawable(SkinManager.getDrawable(R.drawable.title_bar_bg));
        titleText.setTextColor(SkinManager.getColor(R.color.Title_MainTitle_Text));
        // Resets both button backgrounds, replacing any drawable set through
        // setLeftButtonBackground or setRightButtonBackground.
        leftButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.top_title_bookshelf_background));
        rightButton.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.top_title_channel_switch_background));
    }
}
