/*
 * Shows a list of newsletter entries in the single_list_block layout; each entry is a BookInfo
 * whose category is its title. Every constructor builds a NewsletterListAdapter2 and calls
 * applyTheme. applyTheme finds the inner ListView, attaches the adapter and installs
 * NewsletterItemClickListener2, which opens an entry's detail page. The "more" action opens
 * BoutiqueNewsletter with the block's catalogName, label and summary.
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
 * 蓝色快报列表Block
 */
public final class NewsletterBlock2 extends BaseBlockView {

    /**
     * Delegates to the private constructor, so catalogName stays null. It then replaces label,
     * which was given to the base class, with blockId and sets summary to pageId.
     */
    public NewsletterBlock2(Context context, String label, ArrayList itemList, final String catalogID, String pageId, String blockId) {
        this(context, label, itemList, catalogID);
        this.summary = pageId;
        this.label = blockId;
    }

    /**
     * 构造函数
     */
    public NewsletterBlock2(Context context, String label, ArrayList itemList, final boolean more,
            final String catalogID, String catalogName) {

        // 传递参数给基类
        super(context, label, more);

        // 添加数据
        this.catalogId = catalogID;
       

        // 设置adapter
        this.adapter = new NewsletterListAdapter2(this.context, itemList);
        // catalogName is the value that onMoreClicked and the item click listener send as
        // NEWS_CATALOGID_TAG.
        this.catalogName = catalogName;

        // 初始化
        applyTheme();
    }

    /**
     * 构造函数
     */
    private NewsletterBlock2(Context context, String label, ArrayList itemList, final String catalogID) {
        // 传递参数给基类
        super(context, label, false);

        this.catalogId = catalogID;

        // 设置adapter
        this.adapter = new NewsletterListAdapter2(this.context, itemList);
        // Without a catalog name, both the more action and item clicks send null for
        // NEWS_CATALOGID_TAG.
        this.catalogName = null;

        applyTheme();
    }

    /**
     * Relies on container already holding the single_list_block layout, whose block_inner_list
     * view becomes innerList.
     */
    private void applyTheme() {
        // 设置列表中条目的高度
        itemHeight = (int) this.context.getResources().getDimension(R.dimen.ListItem_height_layout);
        // 初始化视图
        this.innerList = (ListView) this.container.findViewById(R.id.block_inner_list);

        // 在ListView的scroll不触发Item的Focus动作
        innerList.setFocusable(false);

        // 为Box设置Adapter
        innerList.setAdapter(this.adapter);

        // 添加item监听器
        innerList.setOnItemClickListener(new NewsletterItemClickListener2(this));
    }

    @Override
    protected final void initViews() {
		container = (LinearLayout) inflater.inflate(R.layout.single_list_block, null);
	}

    /**
     * 子类实现的具体方法，该方法在'更多'按钮被点击时被调用
     */
    @Override
    public final void onMoreClicked() {
        Intent intent = new Intent(this.context, BoutiqueNewsletter.class);

        intent.putExtra("BLOCK_ID_TAG", this.label);
        intent.putExtra("NEWS_CATALOGID_TAG", catalogName);
        intent.putExtra("PAGE_ID_TAG", this.summary);
        intent.putExtra("BLOCK_ID_TAG", this.label);
        
        // Intent传递
        context.startActivity(intent);
    }

    /**
     * 按条目数设置列表高度
     */
    public final void updateListHeight() {
        // Example: 5 entries with an itemHeight of 60 px give a list 300 px high.
        innerList.getLayoutParams().height = itemHeight * adapter.getCount();
    }

    /**
     * 转出画面时的一些处理
     */
    @Override
    public final void onHide() {

        if (innerList != null) {
            // Scrolls back to the first entry when the block is hidden.
            innerList.setSelection(0);
        }
    }

    @Override
    public final void onRefresh() {

        if (innerList != null) {
            // Moves the selection to the last entry, at index getCount() - 1.
            innerList.setSelection(innerList.getCount() - 1);
        }
    }

    /**
     * 该函数用来释放block所占用的资源。
     */
    @Override
    public final void release() {

        // 安全的释放adapter
        super.release();
        innerList = null;
        adapter = null;
        catalogId = null;
        catalogName = null;
    }

    /**
     * Package-visible so that NewsletterItemClickListener2 can read the tapped entry through this
     * list's adapter.
     */
    ListView innerList;
    private NewsletterListAdapter2 adapter;
    private String catalogId = null;
    private int itemHeight = 0;
    /**
     * Package-visible because NewsletterItemClickListener2 reads it.
     */
    String catalogName;
}
