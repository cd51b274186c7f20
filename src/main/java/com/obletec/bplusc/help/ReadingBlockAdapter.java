/*
 * Supplies list rows from an ArrayList of text items, each row an inflated myreading_block_item
 * whose label shows the item at its position. getView reuses a recycled row and its holder when
 * given one, and otherwise inflates a new row. Either way it reapplies the skin's background and
 * text color.
 */
package com.obletec.bplusc.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;

import java.util.ArrayList;

final class ReadingBlockAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * getView casts each item to CharSequence, so every entry must be one.
     */
    protected ArrayList items;

    public ReadingBlockAdapter(Context c, ArrayList items) {
        this.context = c;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are plain positions, so an item's id changes if the list is reordered.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ReadingBlockHolder holder;
        View view = convertView;
        // A recycled view carries the holder that an earlier call stored with setTag.
        if (view != null) {
            holder = (ReadingBlockHolder) view.getTag();
        } else {
            holder = new ReadingBlockHolder();
            view = this.inflater.inflate(com.melderio.client.dsxs.R.layout.myreading_block_item, parent, false);
        }
        // Background and color are set on every call, not only on inflate, so a recycled row also
        // gets the current skin's values.
        view.setBackgroundDrawable(SkinManager.getDrawable(com.melderio.client.dsxs.R.drawable.list_item_bg));
        // The label is looked up again even for recycled rows, replacing whatever the holder held.
        holder.label = (TextView) view.findViewById(com.melderio.client.dsxs.R.id.myreading_block_item_label);
        holder.label.setTextColor(SkinManager.getColor(com.melderio.client.dsxs.R.color.Unite_Black_Text));
        view.setTag(holder);
        ((ReadingBlockHolder) view.getTag()).label.setText((CharSequence) this.items.get(position));
        return view;
    }
}
