/*
 * Opens BoutiqueNewsletterDetail for a tapped row's BookInfo. It passes the newsletter string
 * resource as the module name, and the item's coverUrl and author as the ids. The context comes
 * from the NewsletterBlock that owns the adapter.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

/**
 * 精选杂志打包书跳转详情页的事件监听器
 */
final class NewsletterDetailClickListener implements View.OnClickListener {
    final NewsletterListAdapter owner;
    private final BookInfo item;

    /**
     * @param owner
     *            所属的列表适配器
     * @param item
     *            点击的条目数据
     */
    NewsletterDetailClickListener(NewsletterListAdapter owner, BookInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // owner.owner is the NewsletterBlock that created the adapter, and its context starts the
        // activity.
        Intent intent = new Intent(this.owner.owner.context, BoutiqueNewsletterDetail.class); // 构建intent对象跳转到精品杂志详细页面
        intent.putExtra("BOUTIQUE_NEWS_TAG",
                this.owner.owner.context.getString(R.string.newsletter)); // 保存模块名
        intent.putExtra("NEWS_CATALOGID_TAG", this.item.coverUrl); // 保存精品杂志栏目ID
        intent.putExtra("NEWS_CONTENTID_TAG",
                this.item.author); // 保存打包书ID
        this.owner.owner.context.startActivity(intent);
    }
}
