/*
 * Adapter for NewsletterBlock's list that turns each BookInfo into a row with two text views, each
 * wired to its own click listener. The catalog name view shows bookId and opens the "more" screen
 * through NewsletterItemClickListener. The name view shows a shortened category and opens the
 * detail screen through NewsletterDetailClickListener. The owner reference lets those listeners
 * reach the block's context and label. Recycled rows keep their NewsletterViewHolder in the view
 * tag.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 精选杂志列表适配器
 * 
 */
final class NewsletterListAdapter extends BaseAdapter {
    final NewsletterBlock owner;
    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList items;

    /**
     * @param owner
     *            所属的精选杂志模块
     * @param context
     *            当前上下文环境
     * @param items
     *            列表中的条目数据集合
     */
    public NewsletterListAdapter(NewsletterBlock owner, Context context,
            ArrayList items) {
        this.owner = owner;
        this.context = context;
        this.inflater = ((LayoutInflater) this.context
                .getSystemService("layout_inflater"));
        this.items = items;
    }

    /**
     * 获取列表条目数
     * 
     * @return 列表条目数
     */
    @Override
    public final int getCount() {
        // items must be non-null and hold BookInfo elements.
        return this.items.size();
    }

    /**
     * 获取指定位置的项
     * 
     * @param position
     *            索引号
     * @return 对应索引号的项
     */
    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * 获取指定索引号的项ID
     * 
     * @param position
     *            索引
     * @return 索引号
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * 为列表条目设置显示界面
     * 
     * @param position
     *            列表条目的索引
     * @param convertView
     *            视图缓存对象
     * @param parent
     *            父控件对象
     * @return 条目对应的界面视图
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        NewsletterViewHolder holder = null;
        // The cast throws ClassCastException for any element that is not a BookInfo.
        BookInfo item = (BookInfo) this.items
                .get(position);
        if (v == null) {
            holder = new NewsletterViewHolder(this);
            v = this.inflater.inflate(R.layout.catalog_newsletter_block_item,
                    parent, false); // 通过列表条目获取视图
        } else {
            holder = (NewsletterViewHolder) v.getTag();
        }
        holder.nameView = ((TextView) v
                .findViewById(R.id.catalog_newletter_list_block_item_name));
        holder.catalogNameView = ((TextView) v
                .findViewById(R.id.catalog_newletter_list_block_item_catalogname));
        v.setTag(holder);
        holder = (NewsletterViewHolder) v.getTag();
        holder.catalogNameView.setText(item.bookId);
        // A fresh listener is set on every bind and replaces the one from the row's earlier item,
        // so a recycled row opens only its current item.
        holder.catalogNameView
                .setOnClickListener(new NewsletterItemClickListener(this, item)); // 设置监听动作

        String category = item.category;
        // A null category shows as empty text. A category over 12 characters keeps its first 8
        // plus "...", so a 15-character category shows as 11 characters, while one of exactly 12
        // is kept whole.
        if (category == null) {
            category = "";
        } else if (category.length() > 12) {
            category = new StringBuilder()
                    .append(category.substring(0, 8)).append("...").toString();
        }

        holder.nameView.setText(category);

        holder.nameView.setOnClickListener(new NewsletterDetailClickListener(
                this, item)); // 设置监听动作

        return v;
    }
}
