package com.obletec.bplusc.reader.ui.mainscreen;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 顶部可滚动的页卡条。页卡放在PagedLayout中，每屏显示4个，两侧的指示图标表示还有更多页卡。
 */
public class TopNavigationView extends LinearLayout implements UiResourceUpdatable
{
    /** 当前页卡 */
    String currentTag = "";

    /** 页卡切换监听 */
    OnTabSelectedListener tabChangeListener;

    /** 页卡所在的分页布局 */
    private final PagedLayout pagedLayout;

    /** 左侧指示 */
    private final ImageView leftIndicator;

    /** 右侧指示 */
    private final ImageView rightIndicator;

    /** 页卡 */
    private final ArrayList<TextView> tabViews = new ArrayList<TextView>();

    public TopNavigationView(Context context)
    {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftIndicator = new ImageView(context);
        leftIndicator.setImageResource(android.R.drawable.arrow_down_float);
        leftIndicator.setRotation(90);
        addView(leftIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        pagedLayout = new PagedLayout(context, this);
        // PagedLayout takes all the height it is offered: a tab row's height, as the title bar's
        addView(pagedLayout, new LayoutParams(0, (int) getResources().getDimension(R.dimen.top_title_height), 1.0f));
        rightIndicator = new ImageView(context);
        rightIndicator.setImageResource(android.R.drawable.arrow_down_float);
        rightIndicator.setRotation(-90);
        addView(rightIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setScrollIndicators(false, false);
        updateUIResource();
    }

    /**
     * 设置页卡
     * 
     * @param items 页卡数据（NavigationItem）
     */
    public void setItems(ArrayList<NavigationItem> items)
    {
        tabViews.clear();
        ArrayList<TextView> pages = new ArrayList<TextView>();
        for (NavigationItem item : items) {
            TextView tab = new TextView(getContext());
            tab.setTag(item.tag);
            tab.setText(item.title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setOnClickListener(new NavigationClickListener(this));
            pages.add(tab);
            tabViews.add(tab);
        }
        pagedLayout.setPages(pages);
        currentTag = items.isEmpty() ? "" : items.get(0).tag;
        selectTab(currentTag);
    }

    /**
     * 显示或隐藏两侧的滚动指示
     * 
     * @param left 左侧还有页卡
     * @param right 右侧还有页卡
     */
    final void setScrollIndicators(boolean left, boolean right)
    {
        leftIndicator.setVisibility(left ? VISIBLE : INVISIBLE);
        rightIndicator.setVisibility(right ? VISIBLE : INVISIBLE);
    }

    /**
     * 高亮页卡
     */
    public void selectTab(String tag)
    {
        for (TextView tab : tabViews) {
            boolean selected = tab.getTag().equals(tag);
            tab.setSelected(selected);
            tab.setTextColor(SkinManager.getColor(selected ? R.color.booklist_title_click_color
                    : R.color.booklist_title_unclick_color));
        }
    }

    @Override
    public void updateUIResource()
    {
        setBackgroundDrawable(SkinManager.getDrawable(R.drawable.top_navigation_background));
        selectTab(currentTag);
    }
}
