/*
 * Opens BoutiqueNewsletterMore for one row's BookInfo. It sends the item's coverUrl as the catalog
 * id, its bookId as the title and the block's label as the content id.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.view.BookInfo;

/**
 * 打包杂志跳转事件监听类
 * 
 */
final class NewsletterItemClickListener implements View.OnClickListener {
    final NewsletterListAdapter owner;
    private final BookInfo item;

    /**
     * @param owner
     *            所属的列表适配器
     * @param item
     *            打包杂志对应的信息项
     */
    NewsletterItemClickListener(NewsletterListAdapter owner, BookInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.owner.owner.context, BoutiqueNewsletterMore.class); // 构建intent对象跳转到精品杂志更多页面
        intent.putExtra("CATALOG_ID_TAG", this.item.coverUrl); // 保存精品杂志栏目ID
        // Uses the same three keys as the type 1 and 2 branch of BoutiqueItemClickListener, but
        // leaves out the page and block id extras.
        intent.putExtra("CONTENT_ID_TAG", this.owner.owner.label);
        intent.putExtra("TITLE_TAG",
                this.item.bookId); // 保存精品杂志名称
        this.owner.owner.context.startActivity(intent);
    }
}
