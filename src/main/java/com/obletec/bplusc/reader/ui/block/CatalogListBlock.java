/*
 * Shows a list of books inside a block view. A CatalogAdapter2 backs the ListView, and a
 * RecommendAdapter over the same items is handed to the base class as listAdapter. The first
 * public constructor takes a block style and catalog id and leaves the "more" row off, since
 * moreLimit and moreThreshold stay 0. The second sets a limit, a threshold of 20, a scroll
 * listener and a "more" click listener, then sets summary and label. Each constructor calls
 * applyTheme, which finds the ListView in the container built by initViews and wires the adapter
 * and listeners. onMoreClicked picks its target screen from subtitle and blockStyle.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.MoreActionView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 贴片目录列表
 * 
 */
public final class CatalogListBlock extends BaseBlockView
{

    /**
     * 当前列表项视图
     */
    View currentView;

    /**
     * 当前列表项的holder
     */
    CatalogViewHolder2 viewHolder;

    /**
     * 列表
     */
    ListView listView;

    /**
     * 适配器
     */
    private CatalogAdapter2 catalogAdapter;

    /**
     * 适配器
     */
    private RecommendAdapter recommendAdapter;

    /**
     * 列表一项高度
     */
    private int itemHeight;

    /**
     * 滚动监听
     */
    private AbsListView.OnScrollListener scrollListener = null;

    /**
     * 更多listener
     */
    View.OnClickListener moreClickListener = null;

    /**
     * 最多 显示数
     */
    int moreLimit = 0;

    /**
     * 超过 出现 更多按钮
     */
    int moreThreshold = 0;

    /**
     * 贴片类型
     */
    private String blockStyle;

    /**
     * 目录ID
     */
    private String catalogId;

    /**
     * 贴片外标识
     */
    private String extraId;

    /**
     * <p>
     * Description: 构造函数
     * </p>
     * 
     * @param context Context
     * @param label 标签
     * @param items 内容映射
     * @param blockStyle 贴片类型
     * @param titleOnly 标题标记
     */
    public CatalogListBlock(final Context context, final String label,
            final ArrayList items, final String blockStyle,
            final String catalogId, final boolean titleOnly,
            final String extraId)
    {
        // The trailing byte only selects the private overload; its value is not read.
        this(context, label, items, blockStyle, catalogId, titleOnly, extraId,
                (byte) 0);
    }

    /**
     * <p>
     * Description: 构造函数
     * </p>
     * 
     * @param context Context
     * @param label 标签
     * @param items 内容映射
     * @param blockStyle 贴片类型
     * @param b 私有标记
     */
    private CatalogListBlock(final Context context, final String label,
            final ArrayList items, final String blockStyle,
            final String catalogId, final boolean titleOnly,
            final String extraId, final byte b)

    {
        super(context, label, titleOnly, catalogId);
        // The adapter must exist before applyTheme runs, because applyTheme installs it on the
        // ListView.
        this.catalogAdapter = new CatalogAdapter2(this, this.context, items);
        // baseAdapter and listAdapter are base class fields, and both wrap the same items list.
        this.baseAdapter = this.catalogAdapter;

        this.recommendAdapter = new RecommendAdapter(this, this.context, items);
        this.listAdapter = this.recommendAdapter;
        // applyTheme runs before blockStyle, catalogId and extraId are assigned; it does not read
        // them.
        applyTheme();
        this.blockStyle = blockStyle;
        this.catalogId = catalogId;
        this.extraId = extraId;
    }

    /**
     * <p>
     * Description: 构造函数
     * </p>
     * 
     * @param context Context
     * @param label String 标签
     * @param items ArrayList
     * @param extraId String 贴片外标识
     * @param limit int 最多 显示数
     * @param l OnScrollListener 滚动监听
     * @param listener OnClickListener 更多listener
     */
    private CatalogListBlock(final Context context, final String label,
            final ArrayList items, final String extraId, final int limit,
            final AbsListView.OnScrollListener l,
            final View.OnClickListener listener)
    {
        // The base is built with titleOnly false and no catalog id.
        super(context, label, false, null);
        this.catalogAdapter = new CatalogAdapter2(this, this.context, items);
        // Both listeners must be set before applyTheme at the end of this constructor. applyTheme
        // registers scrollListener, and the adapter reads moreClickListener when it binds the
        // "more" row.
        this.scrollListener = l;
        this.moreClickListener = listener;
        this.moreLimit = limit;
        // Example: limit 50 with 30 items gives 31 rows, the last being "more". With 60 items all
        // 60 show and no "more" row appears.
        this.moreThreshold = 20;// 超过 出现 更多按钮
        this.baseAdapter = this.catalogAdapter;

        this.recommendAdapter = new RecommendAdapter(this, this.context, items);
        this.listAdapter = this.recommendAdapter;

        applyTheme();
        this.blockStyle = null;
        this.catalogId = null;
        this.extraId = extraId;
    }

    /**
     * <p>
     * Description: 构造函数
     * </p>
     * 
     * @param context Context
     * @param label String 标签
     * @param items ArrayList
     * @param extraId String 贴片外标识
     * @param limit int 最多 显示数
     * @param l OnScrollListener 滚动监听
     * @param listener OnClickListener 更多listener
     * @param summary String 页面ID
     * @param position String 贴片ID
     */
    public CatalogListBlock(final Context context, final String label,
            final ArrayList items, final String extraId, final int limit,
            final AbsListView.OnScrollListener l,
            final View.OnClickListener listener,
            final String summary, final String position)
    {
        // summary and label are overwritten after the private constructor has run. label takes the
        // position argument, which the click listeners send as BLOCK_ID_TAG.
        this(context, label, items, extraId, limit, l, listener);
        this.summary = summary;
        this.label = position;
    }

    /**
     * <p>
     * Description: 初始化view
     * </p>
     * */
    @Override
    protected final void initViews()
    {
        // The container is inflated with no parent; applyTheme later looks up block_inner_list
        // inside it.
        this.container = (LinearLayout) this.inflater.inflate(
                R.layout.single_list_block, null);
    }

    /**
     * <p>
     * Description: 点击更多时的处理逻辑
     * </p>
     * */
    @Override
    public final void onMoreClicked()
    {
        // 跳转到更多内容列表页面
        if (this.subtitle.equalsIgnoreCase("11"))
        {
            // With subtitle "11" (case ignored) and a null blockStyle, nothing is opened.
            if (this.blockStyle != null)
            {
                Logger.error("CatalogListBlock", "mCatalogId:" + this.catalogId);
                Intent intent = null;
                // blockStyle must be a decimal integer string, or parseInt throws. Styles 1 and 2
                // go to BoutiqueNewsletterMore, and 6 goes to BoutiqueSalesDetail. Styles 3 and 4
                // open BoutiqueMonthDetail_New with CHANGE_TITLE false. Any other value, such as
                // 5, opens BoutiqueMonthDetail_New without that extra.
                switch (Integer.parseInt(this.blockStyle))
                {
                    case 1:
                    case 2:
                        intent = new Intent(this.context,
                                BoutiqueNewsletterMore.class);
                        intent.putExtra("CATALOG_ID_TAG",
                                catalogId);
                        // Here label is sent both as CONTENT_ID_TAG and as BLOCK_ID_TAG.
                        intent.putExtra(
                                "CONTENT_ID_TAG", label);
                        intent.putExtra(
                                "TITLE_TAG", title);
                        intent.putExtra("PAGE_ID_TAG", this.summary);
                        intent.putExtra("BLOCK_ID_TAG", this.label);
                        break;
                    case 3:
                    case 4:
                        intent = new Intent(this.context,
                                BoutiqueMonthDetail_New.class);
                        intent.putExtra(
                                "TWO_BUTTON_TEXT_IMPL_BLOCK_BLACK_TAG",
                                title);
                        intent.putExtra(
                                "TWO_BUTTON_TEXT_IMPL_BLOCK_CATALOGID_TAG",
                                this.catalogId);
                        intent.putExtra(
                                "TWO_BUTTON_TEXT_IMPL_BLOCK_ID_TAG",
                                this.label);
                        intent.putExtra("CHANGE_TITLE",
                                false);
                        intent.putExtra("PAGE_ID_TAG", this.summary);
                        intent.putExtra("BLOCK_ID_TAG", this.label);
                        break;
                    case 6:
                        intent = new Intent(this.context,
                                BoutiqueSalesDetail.class);
                        intent.putExtra("CATALOGID_TAG",
                                catalogId);
                        intent.putExtra("BLOCKID_TAG", label);
                        intent.putExtra("TITLE_TAG", title);
                        intent.putExtra("PAGE_ID_TAG", this.summary);
                        intent.putExtra("BLOCK_ID_TAG", this.label);
                        break;
                    default:
                        intent = new Intent(this.context,
                                BoutiqueMonthDetail_New.class);
                        intent.putExtra(
                                "TWO_BUTTON_TEXT_IMPL_BLOCK_BLACK_TAG",
                                title);
                        intent.putExtra(
                                "TWO_BUTTON_TEXT_IMPL_BLOCK_CATALOGID_TAG",
                                this.catalogId);
                        intent.putExtra(
                                "TWO_BUTTON_TEXT_IMPL_BLOCK_ID_TAG",
                                this.label);
                        intent.putExtra("PAGE_ID_TAG", this.summary);
                        intent.putExtra("BLOCK_ID_TAG", this.label);
                        break;
                }
                this.context.startActivity(intent);
            }
        }
        else
        {
            // Every subtitle other than "11" opens the generic more screen with the block's label,
            // subtitle and title.
            Intent intent = new Intent(this.context, MoreActionView.class);
            intent.putExtra("blockID", this.label);
            intent.putExtra("blockType", this.subtitle);
            intent.putExtra("blockName", this.title);
            intent.putExtra("PAGE_ID_TAG", this.summary);
            intent.putExtra("BLOCK_ID_TAG", this.label);
            this.context.startActivity(intent);
        }
    }

    /**
     * <p>
     * Description: 释放成员对象等资源
     * </p>
     * */
    @Override
    public final void release()
    {
        // The base release runs first; then this class's references are dropped.
        super.release();
        this.listView = null;
        this.catalogAdapter = null;
        this.recommendAdapter = null;
        this.scrollListener = null;
        this.moreClickListener = null;
        this.blockStyle = null;
        this.catalogId = null;
        this.extraId = null;
    }

    /**
     * <p>
     * Description: 设置List高度
     * </p>
     * */
    public final void initLayout()
    {
        // Height is itemHeight times the adapter count, which includes any "more" row. Example: 48
        // px items and 21 rows give 1008 px. listView must already be set by applyTheme.
        this.listView.getLayoutParams().height = this.itemHeight
                * this.catalogAdapter.getCount();
    }

    /**
     * <p>
     * Description: 初始化列表及其监听
     * </p>
     * */
    public final void applyTheme()
    {
        // getDimension returns pixels, truncated to int here.
        this.itemHeight = (int) this.context.getResources().getDimension(
                R.dimen.ListItem_height_layout);
        // This calls the base class directly and bypasses this class's updateUIResource override.
        super.updateUIResource();

        // 设置列表项
        if (null != this.container)
        {
            this.listView = (ListView) this.container
                    .findViewById(R.id.block_inner_list);
            this.listView.setDivider(new ColorDrawable(SkinManager
                    .getColor(R.color.cacheColorHint)));
            this.listView.setDividerHeight(1);
        }
        this.listView.setFocusable(false);
        this.listView.setAdapter(this.catalogAdapter);
        this.listView.setOnScrollListener(this.scrollListener);
        // New click and long-click listeners are created on every call.
        this.listView.setOnItemClickListener(new CatalogItemClickListener(this));
        this.listView
                .setOnItemLongClickListener(new CatalogItemLongClickListener(
                        this));
    }

    /**
     * <p>
     * Description: 列表回到第一项
     * </p>
     * */
    @Override
    public final void onHide()
    {
        if (this.listView != null)
        {
            // Hiding the block scrolls the list back to its first row.
            this.listView.setSelection(0);
        }
    }

    /**
     * <p>
     * Description: 列表定位到最后一项
     * </p>
     * */
    @Override
    public final void onRefresh()
    {
        if (this.listView != null)
        {
            // Selects the last row; with an empty list this passes -1.
            this.listView.setSelection(this.listView.getCount() - 1);
        }
    }

    /**
     * Re-finds the list and recolours its divider for the current skin. Notifying the adapter
     * makes getView re-read the skin colours for visible rows.
     */
    @Override
    public final void updateUIResource()
    {
        super.updateUIResource();

        if (null != this.container)
        {
            this.listView = (ListView) this.container
                    .findViewById(R.id.block_inner_list);
            this.listView.setDivider(new ColorDrawable(SkinManager
                    .getColor(R.color.cacheColorHint)));
            this.listView.setDividerHeight(1);
        }
        // catalogAdapter is null after release, so the refresh is skipped then.
        if (this.catalogAdapter != null)
        {
            this.catalogAdapter.notifyDataSetChanged();
        }
    }
}
