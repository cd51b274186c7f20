/*
 * Shows a plain list of books inside a block view, backed by ClassifyItemAdapter. Both ways of
 * constructing it create the adapter and call initLayout, which attaches the adapter and the
 * scroll listener to the inner ListView. The longer public constructor then sets summary and
 * label. The "more" row handles its own taps through moreClickListener, so onMoreClicked does
 * nothing here.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 单个列表的block，eg:相关分类列表
 */
public final class SingleListBlock extends BaseBlockView {
    /**
     * 列表
     */
    private ListView listView = (ListView) container.findViewById(R.id.block_inner_list);

    /**
     * 适配器
     */
    private ClassifyItemAdapter adapter = null;

    /**
     * 列表滚动监听器
     */
    private AbsListView.OnScrollListener scrollListener = null;

    /**
     * 更多被点击监听器
     */
    View.OnClickListener moreClickListener = null;

    /**
     * 动态ID
     */
    private String dynamicId = null;

    /**
     * 列表项高度
     */
    private int itemHeight = 0;

    /**
     * 列表总项数：已加载项数少于此数时显示“更多”项
     */
    int maxItems = 0;

    /**
     * 达到此数目以后才开始显示“更多”项
     */
    int minItems = 0;

    public SingleListBlock(Context context, String staticID, ArrayList items,
            String dynamicID, View.OnClickListener clickListener, AbsListView.OnScrollListener onScrollListener, int maxItems,
            String summary, String label) {
        this(context, staticID, items, dynamicID,
                clickListener, onScrollListener, maxItems);

        this.summary = summary;
        this.label = label;
    }

    /**
     * Field initializers such as the listView lookup run after super returns and before the rest
     * of this body, so container must already be set by the BaseBlockView constructor.
     */
    private SingleListBlock(Context context, String staticID, ArrayList items,
                           String dynamicID,
                           View.OnClickListener clickListener, AbsListView.OnScrollListener onScrollListener, int maxItems) {
        super(context, staticID, false, dynamicID);
        adapter = new ClassifyItemAdapter(this, context, items, listView);
        dynamicId = dynamicID;

        scrollListener = onScrollListener;
        moreClickListener = clickListener;
        this.maxItems = maxItems;
        // minItems is fixed at 20 here, so with maxItems 30 a "more" row shows only while 20 to 29
        // items are loaded.
        this.minItems = 20;
        baseAdapter = adapter;
        initLayout();
    }

    public SingleListBlock(Context context, String staticID, boolean isTitle, ArrayList items, String dynamicID) {
        super(context, staticID, isTitle, dynamicID);
        adapter = new ClassifyItemAdapter(this, context, items, listView);
        dynamicId = dynamicID;

        moreClickListener = null;
        scrollListener = null;
        // 0 for both limits means the adapter never adds a "more" row.
        maxItems = 0;
        minItems = 0;
        baseAdapter = adapter;
        initLayout();
    }

    @Override
    protected void initViews() {
        container = (LinearLayout) inflater.inflate(R.layout.single_list_block, null);
    }

    @Override
    public void onMoreClicked() {
    }

    @Override
    public void onShow() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void release() {
        // The parent is released before these fields are cleared; CoverListBlock does the opposite
        // and recycles images first.
        super.release();
        adapter = null;
        listView = null;
        dynamicId = null;
    }

    public void initLayout() {
        itemHeight = (int) this.context.getResources().getDimension(R.dimen.ListItem_cover_height_layout);
        listView.setFocusable(false);
        listView.setOnScrollListener(scrollListener);
        listView.setAdapter(adapter);
    }

    public void applyTheme() {
        if(null != listView){
        // The height covers every row, including the "more" row: 21 rows at 80 pixels give 1680.
        listView.getLayoutParams().height = itemHeight * adapter.getCount();
        }
    }

    @Override
    public void onHide() {
        // The count check avoids selecting in an empty list, where getCount() - 1 in onRefresh
        // would be -1.
        if (listView != null && listView.getCount() > 0) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onRefresh() {
        if (listView != null && listView.getCount() > 0) {
            listView.setSelection(listView.getCount() - 1);
        }
    }

}
