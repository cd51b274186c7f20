/*
 * Turns BookInfo entries into plain rank rows. Each row is a newly inflated rank_block_item: its
 * label is the one-based rank joined to the book id, and its data is the book name. RankBlockView
 * installs this adapter on its ListView, where RankItemClickListener handles taps for the whole
 * list rather than for each row.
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

final class RankBlockAdapter extends BaseAdapter {
		protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList items;
    
    public RankBlockAdapter(Context context, ArrayList items) {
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
        
        // convertView is not reused; each call builds a new holder and view, then reads the holder
        // back from the tag it just set.
        RankItemHolder holder = new RankItemHolder();
        convertView = inflater.inflate(R.layout.rank_block_item, parent, false);
        holder.labelView = (TextView) convertView.findViewById(R.id.rank_block_item_label);
        holder.dataView = (TextView) convertView.findViewById(R.id.rank_block_item_data);
        convertView.setTag(holder);    
        RankItemHolder item = (RankItemHolder) convertView
                        .getTag();       
        
        // Position 4 with bookId 9 gives the label 5.9.
        String rankWithPeriod = (position + 1) + ".";
        String rank = rankWithPeriod + info.bookId;
        
        item.labelView.setText(rank);
        item.dataView.setText(info.bookName);
       
        return convertView;
    }
    
}
