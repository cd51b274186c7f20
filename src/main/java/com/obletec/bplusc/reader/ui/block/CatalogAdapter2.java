/*
 * Supplies the rows of a catalog list from a list of BookInfo objects, drawing each row as an
 * icon, a category line and a book name. When the item count is at least the owner's moreThreshold
 * and below its moreLimit, it appends one extra "more" row wired to the owner's moreClickListener.
 * Each book row it binds overwrites the owning CatalogListBlock's viewHolder and currentView
 * fields, so those fields hold the row bound most recently. Recycled views are told apart by their
 * tag: the "more" row carries the String "more", and book rows carry a CatalogViewHolder2.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 目录List的adapter
 * 
 */
final class CatalogAdapter2 extends BaseAdapter
{

    /** the context obj **/
    protected Context context;

    /** the catalog object **/
    protected ArrayList items;

    /** the layout inflater **/
    protected LayoutInflater inflater;

    /**
     * <p>
     * Description: 构造函数
     * </p>
     * 
     * @param owner CatalogListBlock
     * @param context Context
     * @param items ArrayList
     */
    public CatalogAdapter2(final CatalogListBlock owner,
            final Context context, final ArrayList items)
    {
        super();
        this.owner = owner;
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    /**
     * <p>
     * Description: 获得总数
     * </p>
     * 
     * @return 条数
     */
    @Override
    public int getCount()
    {
        // 总数不小于阈值且小于上限时，多出一项"更多"
        if (this.items.size() < owner.moreLimit
                && this.items.size() >= owner.moreThreshold)
        {
            // Example: with moreThreshold 20 and moreLimit 50, 25 items give a count of 26, and
            // position 25 becomes the "more" row. With 50 items or 5 items there is no extra row.
            // With both fields at 0 the condition cannot hold.
            return this.items.size() + 1;
        }
        else
        {
            return this.items.size();
        }
    }

    /**
     * <p>
     * Description: 获取内容
     * </p>
     * 
     * @param position 位置
     * @return 对象
     */
    @Override
    public Object getItem(final int position)
    {
        // Only positions below items.size() index the list; the extra "more" position is not in
        // it.
        return this.items.get(position);
    }

    /**
     * <p>
     * Description: 获取id
     * </p>
     * 
     * @param position 位置
     * @return id
     */
    @Override
    public long getItemId(final int position)
    {
        // The position doubles as the row id.
        return position;
    }

    /**
     * <p>
     * Description: 获取各项
     * </p>
     * 
     * @param position 位置
     * @param convertView View
     * @param parent ViewGroup
     * @return View
     */
    @Override
    public View getView(final int position, final View convertView,
            final ViewGroup parent)
    {
        View view = null;
        // 总数不小于阈值且小于上限时，最后一项显示为"更多"
        if (position == items.size() && items.size() >= owner.moreThreshold
                && owner.moreLimit > items.size())
        {
            // The "more" row is inflated fresh on every call rather than reused from convertView.
            view = (LinearLayout) this.inflater.inflate(
                    R.layout.bookmark_item_more, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.more);
            tv.setText(R.string.more_content);
            view.setOnClickListener(owner.moreClickListener);
            // The String tag is what the book branch checks to avoid reusing this row as a book
            // row.
            view.setTag("more");
        }
        else
        {
            // The items list must hold BookInfo objects, or this cast throws.
            BookInfo bookInfo = ((BookInfo) this.items.get(position));
            owner.viewHolder = null;
            if (convertView == null)
            {
                owner.viewHolder = new CatalogViewHolder2(owner);
                view = this.inflater.inflate(R.layout.catalog_list_block_item,
                        parent, false);
            }
            else if (convertView.getTag() instanceof String && 
            		((String)convertView.getTag()).equals("more"))
            {
            	// A recycled "more" row has a different layout and a String tag, so a book row
            	// layout is inflated in its place.
            	owner.viewHolder = new CatalogViewHolder2(owner);
            	view = this.inflater.inflate(R.layout.catalog_list_block_item,
            			parent, false);
            }
            else
            {
                // Any other recycled view is assumed to be a book row whose tag is its holder.
                owner.viewHolder = (CatalogViewHolder2) convertView.getTag();
                view = convertView;
            }
            // Child views are looked up again even when the holder is reused.
            owner.viewHolder.icon = (ImageView) view
                    .findViewById(R.id.catalog_list_item_icon);
            owner.viewHolder.name = (TextView) view
                    .findViewById(R.id.catalog_list_item_name);
            owner.viewHolder.recommend = (TextView) view
                    .findViewById(R.id.catalog_list_item_recommend);
            view.setTag(owner.viewHolder);
            owner.viewHolder = (CatalogViewHolder2) view.getTag();
            owner.currentView = view;

            // ImageView
            if (bookInfo.status == 0)
            {
                // A status of 0 hides the icon but keeps its space, so the text stays aligned. Any
                // other status is used directly as a drawable resource id.
                owner.viewHolder.icon.setVisibility(View.INVISIBLE);
            }
            else
            {
                owner.viewHolder.icon.setVisibility(View.VISIBLE);
                owner.viewHolder.icon.setImageResource(bookInfo.status);
            }
            // 标题
            owner.viewHolder.name.setText(bookInfo.category);
            // 推荐语
            owner.viewHolder.recommend.setText(bookInfo.bookName);
            if (owner.currentView != null)
            {
                // Background and text colours are read from SkinManager on every bind. This lets a
                // skin change pushed through notifyDataSetChanged reach rows that are already
                // recycled.
                owner.currentView.setBackgroundDrawable(SkinManager
                        .getDrawable(R.drawable.list_item_bg));
            }
            owner.viewHolder.name.setTextColor(SkinManager
                    .getColor(R.color.Unite_Black_Text));
            owner.viewHolder.recommend.setTextColor(SkinManager
                    .getColor(R.color.Unite_Black_Text));
        }
        // Both branches assign the view, so this never returns null.
        return view;
    }

    final CatalogListBlock owner;
}
