/*
 * Adapts a list of BookInfo to recycled list rows. It inflates a row and its BlockViewHolder only
 * when no view is given for reuse, and rebinds text and cover on every call. A new row is first
 * handed to the owning BlockListView2 so that its skin is applied there.
 */
package com.obletec.bplusc.reader.paper;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * Rows of a BlockListView2: cover, book name, author and prices. BookInfo carries the cover url in
 * publisher, the name in bookId and the author name in category; the cover is shown once its local
 * uri is in BlockListView2.uriMap.
 */
final class BlockListAdapter extends BaseAdapter {

    private final BlockListView2 owner;
    private final LayoutInflater inflater;
    /**
     * Never null, because a null list given to the constructor becomes an empty one and getCount
     * then returns 0.
     */
    private final ArrayList items;
    private final ListView listView;

    BlockListAdapter(BlockListView2 owner, Context context, ArrayList items, ListView listView) {
        this.owner = owner;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items == null ? new ArrayList() : items;
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row's place in the list, not the
        // book.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookInfo info = (BookInfo) items.get(position);
        BlockViewHolder holder;
        if (convertView == null) {
            // Inflated against the list view without attaching it, so the list's layout params
            // apply and getView returns the row itself.
            convertView = inflater.inflate(R.layout.shopping_block_item, listView, false);
            holder = new BlockViewHolder();
            // The row and the holder are put in the owner's fields before applyItemSkin runs,
            // since that call is given only the owner.
            owner.viewHolder = holder;
            owner.itemView = convertView;
            owner.backgroundView = convertView;
            BlockListView2.applyItemSkin(owner);
            // The price views are looked up here and may be null, which is why binding checks
            // them.
            holder.price = (TextView) convertView.findViewById(R.id.shopping_block_item_original_cost);
            holder.minPrice = (TextView) convertView.findViewById(R.id.shopping_block_item_minimum_selling_price);
            convertView.setTag(holder);
        } else {
            holder = (BlockViewHolder) convertView.getTag();
        }
        holder.label.setText(info.bookId);
        holder.author.setText(info.category);
        if (holder.price != null) {
            holder.price.setText(info.price);
        }
        if (holder.minPrice != null) {
            holder.minPrice.setText(info.minPrice);
        }
        // publisher is the cover's key in uriMap; a null key skips the lookup.
        Uri cover = info.publisher == null ? null : BlockListView2.uriMap.get(info.publisher);
        if (cover != null) {
            holder.icon.setImageURI(cover);
        } else {
            // Clearing the image keeps a reused row from showing the previous book's cover until
            // this book's uri is known.
            holder.icon.setImageDrawable(null);
        }
        return convertView;
    }
}
