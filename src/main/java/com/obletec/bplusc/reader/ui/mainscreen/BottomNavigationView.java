/*
 * Builds the bottom tab bar for the current channel and highlights one tab by its tag.
 * onChannelChanged recreates the tabs and returns to the recommend tab, while selectTab and
 * updateUIResource recolour the tabs from SkinManager. currentTag is the tab that updateUIResource
 * highlights again after a skin change.
 */
package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.TrackManager;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 主界面底部页卡栏。页卡随频道变化：每个频道都有推荐页卡，实体书频道（"47"）另有购物车、订单和排行页卡。
 */
public class BottomNavigationView extends LinearLayout implements UiResourceUpdatable
{
    /** 实体书频道 */
    private static final String CHANNEL_PHYSICAL_BOOK = "47";

    /** 当前页卡 */
    public String currentTag = "TAB_TAG_RECOMMEND";

    /** 页卡选择监听 */
    public OnTabSelectedListener tabListener;

    /** 页卡 */
    private final ArrayList<TextView> tabViews = new ArrayList<TextView>();

    public BottomNavigationView(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
        // With no channel, only the recommend tab exists.
        onChannelChanged(null);
    }

    /**
     * 按频道重建页卡，并选中推荐页卡
     */
    public void onChannelChanged(String channel)
    {
        removeAllViews();
        tabViews.clear();
        addTab("TAB_TAG_RECOMMEND", getContext().getString(R.string.book_store));
        // Channel "47" gets four tabs; any other channel, null included, gets one.
        if (CHANNEL_PHYSICAL_BOOK.equals(channel)) {
            addTab("TAB_TAG_SHOPPINGCART", getContext().getString(R.string.shoppingcart_button_message));
            addTab("TAB_TAG_ORDER", getContext().getString(R.string.physicalbook_order_tab));
            addTab("TAB_TAG_RANK", getContext().getString(R.string.physicalbook_rank_tab));
        }
        currentTag = "TAB_TAG_RECOMMEND";
        selectTab(currentTag);
        updateUIResource();
    }

    private void addTab(String tag, String title)
    {
        TextView tab = new TextView(getContext());
        tab.setTag(tag);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        // 10 dp of vertical padding, for example 20 px at density 2.
        int padding = (int) (getResources().getDisplayMetrics().density * 10);
        tab.setPadding(0, padding, 0, padding);
        tab.setOnClickListener(new BottomNavigationClickListener(this));
        // Zero width with weight 1 shares the bar's width equally among the tabs.
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        tabViews.add(tab);
    }

    /**
     * 每次点击页卡时记录
     */
    final void onTagClicked(String tag)
    {
        // Only records a tracking event; the tag is not used and no tab is selected here.
        TrackManager.onKvEvent(getContext());
    }

    /**
     * 高亮页卡
     */
    public void selectTab(String tag)
    {
        // selectTab does not change currentTag, so a caller has to set currentTag as well or the
        // next updateUIResource moves the highlight back.
        for (TextView tab : tabViews) {
            boolean selected = tab.getTag().equals(tag);
            tab.setSelected(selected);
            tab.setBackgroundDrawable(selected ? SkinManager.getDrawable(R.drawable.tab_select_bar) : null);
            tab.setTextColor(SkinManager.getColor(selected ? R.color.booklist_title_click_color
                    : R.color.booklist_title_unclick_color));
        }
    }

    @Override
    public void updateUIResource()
    {
        setBackgroundDrawable(SkinManager.getDrawable(R.drawable.bottom_bar));
        selectTab(currentTag);
    }
}
