/*
 * Shows a list of books with covers inside a block view, fed by CoverListAdapter, and opens a
 * book's abstract screen through BookItemClickListener2 when a row is tapped. Each public
 * constructor chains to one private constructor, which finds the inner ListView, stores the
 * listeners and row limits, and calls initLayout. summary and label are assigned only after that
 * call returns; the click listener reads them when a row is tapped. Cover URIs live in a static
 * map shared by every instance, filled through putCoverUri and emptied by release, which also
 * recycles the cover bitmaps of the recorded holders.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.MoreActionView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 带封面的单个列表block
 */
public final class CoverListBlock extends BaseBlockView {
    /**
     * 列表适配器
     */
    private CoverListAdapter adapter = null;

    /**
     * 列表
     */
    ListView listView = null;

    /**
     * 列表滚动监听器
     */
    private AbsListView.OnScrollListener scrollListener = null;

    /**
     * “更多”被点击监听器
     */
    View.OnClickListener clickListener = null;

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

    /**
     * Filled by CoverListAdapter on each row bind and walked by release, which then sets it to
     * null.
     */
    ArrayList holders = new ArrayList();

    /**
     * The holder of the row most recently bound by the adapter, used as shared working state
     * during getView.
     */
    CoverViewHolder holder = null;

    View itemView = null;

    /**
     * “更多”项
     */
    View moreView = null;

    /**
     * Static, so entries are shared by all CoverListBlock instances, and any one instance's
     * release clears them for all.
     */
    public static HashMap coverUris = new HashMap();

    public static void putCoverUri(String key, Uri value) {
        coverUris.put(key, value);
    }

    public CoverListBlock(Context context, String staticID, ArrayList items,
                          View.OnClickListener clickListener, AbsListView.OnScrollListener onScrollListener, int maxItems,
                          String summary, String label) {
        // Passes minItems 20, so with maxItems 50 the "more" row appears while 20 to 49 items are
        // loaded.
        this(context, staticID, false, items,
                clickListener, onScrollListener, maxItems, 20);

        this.summary = summary;
        this.label = label;
    }

    public CoverListBlock(Context context, String staticID, ArrayList items,
                          String summary, String label) {
        // maxItems and minItems of 0 mean the adapter never adds a "more" row.
        this(context, staticID, false, items,
                null, null, 0, 0);

        this.summary = summary;
        this.label = label;
    }

    public CoverListBlock(Context context, String staticID, boolean isTitle, ArrayList items) {
        this(context, staticID, isTitle, items,
                null, null, 0, 0);
    }

    private CoverListBlock(Context context, String staticID, boolean isTitle, ArrayList items,
                           View.OnClickListener clickListener, AbsListView.OnScrollListener onScrollListener, int maxItems, int minItems) {
        super(context, staticID, isTitle);
        super.updateUIResource();

        // The same styling is applied again by updateUIResource when the theme changes.
        if (container != null) {
            listView = (ListView) container.findViewById(R.id.block_inner_list);
            listView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
            listView.setDivider(new ColorDrawable(SkinManager.getColor(R.color.cacheColorHint)));
            listView.setDividerHeight(1);

        }

        // The adapter reads maxItems and minItems from this block on each call, so assigning them
        // after creating it is still seen by getCount.
        adapter = new CoverListAdapter(this, context, items);
        scrollListener = onScrollListener;
        this.clickListener = clickListener;
        this.maxItems = maxItems;
        this.minItems = minItems;
        baseAdapter = adapter;
        initLayout();
    }

    @Override
    protected void initViews() {
        container = (LinearLayout) inflater.inflate(R.layout.single_list_block, null);
    }

    @Override
    public void onMoreClicked() {
        Intent intent = new Intent(context, MoreActionView.class);
        intent.putExtra("blockID", label);
        intent.putExtra("blockType", subtitle);
        intent.putExtra("blockName", title);
        intent.putExtra("PAGE_ID_TAG", summary);
        intent.putExtra("BLOCK_ID_TAG", label);
        context.startActivity(intent);
    }

    @Override
    public void onShow() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void release() {
        // 回收图片
        if (holders == null) {

        } else {
            for (int i = 0; i < holders.size(); i++) {
                // Only bitmaps not yet recycled are recycled, and the cover's image is then
                // cleared so the view does not draw a recycled bitmap.
                BitmapDrawable bd = (BitmapDrawable) ((CoverViewHolder) holders.get(i)).cover
                        .getDrawable();
                if (bd != null) {
                    Bitmap bm = bd.getBitmap();
                    if (bm != null && bm.isRecycled() == false) {
                        bm.recycle();

                        ((CoverViewHolder) holders.get(i)).cover.setImageBitmap(null);
                    }
                }
            }
            holders.clear();
            holders = null;
        }

        adapter = null;
        listView = null;

        coverUris.clear();

        super.release();
    }

    public void initLayout() {
        itemHeight = (int) this.context.getResources().getDimension(
                R.dimen.ListItem_cover_height_layout);
        listView.setFocusable(false);
        listView.setOnScrollListener(scrollListener);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BookItemClickListener2(this));
    }

    public void applyTheme() {
        // Sizes the list to show every row, including any "more" row, without scrolling: 10 rows
        // at an item height of 80 pixels give 800.
        listView.getLayoutParams().height = itemHeight * adapter.getCount();
    }

    @Override
    public void onHide() {
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onRefresh() {
        if (listView != null) {
            // Scrolls to the last row, which is the "more" row when one is shown.
            listView.setSelection(listView.getCount() - 1);
        }
    }


    @Override
    public void updateUIResource() {
        super.updateUIResource();
        if (container != null) {
            listView = (ListView) container.findViewById(R.id.block_inner_list);
            listView.setBackgroundColor(SkinManager.getColor(R.color.background_color_oct));
            listView.setDivider(new ColorDrawable(SkinManager.getColor(R.color.cacheColorHint)));
            listView.setDividerHeight(1);
        }

        if (listView != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
