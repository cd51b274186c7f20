/*
 * Backs a NewsletterBlock2 list with BookInfo entries, one row per entry showing its category in
 * the text_list_item layout. Row positions also serve as item ids. Each inflated row keeps a
 * NewsletterItemViewHolder in its tag so it can be reused.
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

final class NewsletterListAdapter2 extends BaseAdapter {

    /**
     * Constructor
     */
    public NewsletterListAdapter2(Context theContext, ArrayList theItems) {
        this.context = theContext;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept by reference, so changes to it show up after notifyDataSetChanged.
        this.items = theItems;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getCount() {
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
        BookInfo item = (BookInfo) items.get(position);

        NewsletterItemViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.text_list_item, parent, false);
            holder = new NewsletterItemViewHolder();
        } else {
            holder = (NewsletterItemViewHolder) convertView.getTag();
        }

        // The title view is looked up on every call, so the holder is correct even for a reused
        // row.
        holder.title = (TextView) convertView.findViewById(R.id.text_list_item);

        convertView.setTag(holder);

        ((NewsletterItemViewHolder) convertView.getTag()).title.setText(item.category);

        return convertView;
    }

    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList items;
}
