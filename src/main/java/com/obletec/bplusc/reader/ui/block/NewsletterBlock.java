/*
 * Block that lists BookInfo entries through a NewsletterListAdapter placed in a single-list
 * layout. initViews inflates that layout into container. The constructor looks up the inner list
 * there right after super returns, so container must be set by then. The list itself is made
 * non-focusable and non-clickable, and row taps are handled by listeners the adapter attaches to
 * each row's text views. initLayout sizes the list to fit all rows, and release drops the list,
 * the adapter and the catalog id.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 精选杂志模块
 * 
 */
public final class NewsletterBlock extends BaseBlockView {
    private ListView listView; // 显示多本书籍的列表
    private NewsletterListAdapter adapter; // 列表数据适配器
    private Context hostContext;
    private String catalogId; // 栏目ID
    private String otherId; // 其他页面ID
    private int itemHeight; // 条目的高度

    /**
     * @param context
     *            当前上下文环境
     * @param title
     *            模块的标题
     * @param items
     *            列表中显示项集合
     * @param catalogId
     *            栏目ID
     * @param shareIconVisable
     *            分享 图标是否显示
     * @param otherId
     *            其他页面ID
     */
    public NewsletterBlock(Context context, String title, ArrayList items,
            String catalogId, boolean shareIconVisable, String otherId) {
        super(context, title, shareIconVisable);
        this.adapter = new NewsletterListAdapter(this, this.context, items); // 获取列表显示适配器对象
        this.catalogId = catalogId; // 保存栏目ID
        this.hostContext = context;
        this.otherId = otherId; // 保存其他页面ID
        // Row height in pixels, read from a dimension resource and used by initLayout.
        this.itemHeight = (int) this.context.getResources().getDimension(
                R.dimen.CatalogNewsletterListItem_height); // 设置列表每个条目的高度
        this.listView = ((ListView) this.container
                .findViewById(R.id.block_inner_list)); // 获取列表控件
        this.listView.setFocusable(false);
        this.listView.setAdapter(this.adapter); // 设置列表适配器
        this.listView.setFocusableInTouchMode(false);
        this.listView.setFocusable(false);
        this.listView.setClickable(false);
    }

    /**
     * 列表控件初始化接口
     */
    @Override
    protected final void initViews() {
        this.container = ((LinearLayout) this.inflater.inflate(
                R.layout.single_list_block, null)); // 初始化列表区域控件
    }

    /**
     * 打开该栏目的排行榜其他页面
     */
    @Override
    public final void onMoreClicked() {
        // 如果栏目ID有效，则构造Intent打开排行榜其他页面
        if ((this.catalogId != null) && (this.catalogId.length() > 0)) {
            // Skipped when catalogId is null or empty, which includes any time after release.
            Intent intent = new Intent(this.context, RankOtherPage.class);
            intent.putExtra("catalogID", this.catalogId);
            intent.putExtra("catalogName", this.title);
            intent.putExtra("mOtherID", this.otherId);

            this.context.startActivity(intent);
        }
    }

    /**
     * 释放掉控件中所有申请到的资源
     */
    @Override
    public final void release() {
        super.release();
        this.listView = null;
        this.adapter = null;
        this.catalogId = null;
    }

    /**
     * 设置列表框高度
     */
    public final void initLayout() {
        // Fixes the height to the row count times the row height; for example, 4 rows of 90 px
        // give 360 px. Call it after construction and not after release, which nulls listView and
        // adapter.
        this.listView.getLayoutParams().height = (this.itemHeight * this.adapter
                .getCount());
    }

    @Override
    public final void onHide() {
        if (listView != null) {

            listView.setSelection(0);

        }
    }

    @Override
    public final void onRefresh() {
        if (listView != null) {

            // Jumps to the last row, at index count minus one; onHide goes back to the first row.
            listView.setSelection(listView.getCount() - 1);

        }
    }
}
