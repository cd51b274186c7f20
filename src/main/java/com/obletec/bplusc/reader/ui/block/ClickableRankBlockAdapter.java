/*
 * Builds ranked rows for a RankBlockView from a list of BookInfo entries. Each row is a newly
 * inflated rank_block_item that shows a numbered label and the book name. Each row gets its own
 * RankItemOnClickListener, which holds the row position. When the row is tapped, that listener
 * reaches back through this adapter's owner to read the block's kind, context and ids.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melderio.client.dsxs.R;

import com.obletec.bplusc.view.BookInfo;

import java.util.ArrayList;

final class ClickableRankBlockAdapter extends BaseAdapter {
		protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList items;
    
    /**
     * Back-reference that RankItemOnClickListener reads through owner.owner to get kind, context,
     * viewType, summary and label.
     */
    final RankBlockView owner;
    
    public ClickableRankBlockAdapter(RankBlockView rankblockview, Context context, ArrayList items) {
    	owner = rankblockview;
	    this.context = context;
        this.inflater = (LayoutInflater)this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }
    
    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BookInfo info = (BookInfo)items.get(position);
        
        // convertView is not reused, so every call inflates a new row with a new holder and a new
        // click listener.
        ClickableRankItemHolder holder = new ClickableRankItemHolder(this);
        convertView = inflater.inflate(R.layout.rank_block_item, parent, false);
        holder.labelView = (TextView) convertView.findViewById(R.id.rank_block_item_label);
        holder.dataView = (TextView) convertView.findViewById(R.id.rank_block_item_data);
        convertView.setTag(holder);    
        ClickableRankItemHolder item = (ClickableRankItemHolder) convertView
                        .getTag();       
        
        // Ranks are one-based: position 0 with bookId 42 gives the label 1.42.
        String rankWithPeriod = (position + 1) + ".";
        String rank = rankWithPeriod + info.bookId;
        
        item.labelView.setText(rank);
        item.dataView.setText(info.bookName);
        
        convertView.setBackgroundResource(R.drawable.list_item_bg);
        // The listener keeps only this row's position and looks the BookInfo up again in items
        // when the row is clicked.
        convertView.setOnClickListener(new RankItemOnClickListener(this, position));     
                  
        return convertView;
    }
}
