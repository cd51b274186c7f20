/*
 * Backs the SingleListBlock2 list with a list of BookInfo entries, and shows each entry's category
 * and its chapterDate between two string resources. When the block's minSize and maxSize allow it,
 * one extra "more" row is added at the end, and a click on it runs the block's moreClickListener.
 * updateItems rewrites the shared list in place from the block's chapters, so notifyDataSetChanged
 * has to follow it, as ListUpdateHandler does.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.List;

final class BlockListAdapter extends BaseAdapter {

    /**
     * Constructor
     */
    public BlockListAdapter(SingleListBlock2 singleListBlock2, Context theContext, ArrayList theItems) {
        this.block = singleListBlock2;
        
        this.context = theContext;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, so when SingleListBlock2 reorders that same list, the
        // change shows up here.
        this.items = theItems;
    }
    
    /**
     * Overwrites items with the block's chapters in their stored order, except that the entry at
     * position goes first; see SingleListBlock2.reorderItems.
     */
    public final void updateItems(List chapters, int position) {
        SingleListBlock2.reorderItems(items, chapters, position);
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getCount() {
        // One extra row is counted only when minSize <= size < maxSize. For example, with minSize
        // 20 and maxSize 50, 30 items give 31 rows, while 10 or 50 items give exactly 10 or 50.
        // With both limits at 0, no extra row is ever added.
        if ((items.size() < this.block.maxSize) && (items.size() >= this.block.minSize)) {
            return items.size() + 1;
        }
        return items.size();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        
        // The extra row sits at index items.size() under the same condition getCount uses, so the
        // two checks must change together.
        if((position == items.size()) && (items.size() >= block.minSize) && (items.size() < block.maxSize)) {
            LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.bookmark_item_more, parent, false);
            // 设置LinearLayout的高度
            layout.getLayoutParams().height = (int)block.context.getResources().getDimension(R.dimen.ListItem_height_layout);
            
            TextView text = (TextView)layout.findViewById(R.id.more);
            text.setText(R.string.more_content);
            layout.setOnClickListener(this.block.moreClickListener);
            // The String tag marks this view as the more row, so when it is reused for an entry it
            // is inflated again below instead of being cast to a holder.
            layout.setTag("more");
            convertView = layout;
        } else {
            BookInfo item = (BookInfo)items.get(position);
    
            BlockItemViewHolder holder = null;
    
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_classify_column_block_item, parent, false);
                holder = new BlockItemViewHolder(this);
            } else if (convertView.getTag() instanceof String) {
                if (((String)convertView.getTag()).equals("more")) {
                    holder = new BlockItemViewHolder(this);
                    convertView = inflater.inflate(R.layout.new_classify_column_block_item, parent, false);
                } else {
                    holder = (BlockItemViewHolder) convertView.getTag();
                }
            } else {
                holder = (BlockItemViewHolder) convertView.getTag();
            }
    
            // The views are looked up on every call, so a holder taken from a reused view is
            // refreshed as well.
            holder.label = (TextView) convertView.findViewById(R.id.new_classify_column_block_item_label);
            holder.bookCount = (TextView) convertView.findViewById(R.id.new_classify_column_block_item_book_count);
    
            convertView.setTag(holder);
    
            BlockItemViewHolder itemHolder = (BlockItemViewHolder) convertView.getTag();
    
            // A null chapterDate or category shows empty text, so a reused row never keeps the
            // previous entry's values.
            if (item.chapterDate != null) {
                itemHolder.bookCount.setText(this.block.context.getString(R.string.bookabstract_purchase_fix2) + item.chapterDate + this.block.context.getString(R.string.bookabstract_purchase_fix3));
            } else {
                itemHolder.bookCount.setText("");
            }
    
            if (item.category != null) {
                itemHolder.label.setText(item.category);
            } else {
                itemHolder.label.setText("");
            }
        }
        return convertView;
    }

    protected Context context;//上下文
    protected LayoutInflater inflater;//layoutInflater
    protected ArrayList items;//条目对象列表，数据存储
    
    final SingleListBlock2 block;
}
