/*
 * Feeds a ListBlock's list every cover row at once: the count is always the full list size and
 * there is never a "more" row. Each row is drawn by CoverSynopsisAdapter.bindRow, so both
 * adapters' rows look the same.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.obletec.bplusc.view.BookInfo;

import java.util.ArrayList;

/**
 * All cover rows of a ListBlock at once, without paging; the block exposes it as its listAdapter.
 */
final class CoverListAdapter2 extends BaseAdapter {
    final ListBlock block;
    private final ArrayList items;
    private final ListView listView;
    private final LayoutInflater inflater;

    CoverListAdapter2(ListBlock block, Context context, ArrayList items, ListView listView) {
        this.block = block;
        this.items = items;
        this.listView = listView;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        // The list must be non-null, because the constructor keeps it as given.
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
        // Any recycled view, including one tagged "more", is passed to bindRow, which decides
        // whether it can be reused.
        return CoverSynopsisAdapter.bindRow(inflater, (BookInfo) items.get(position), convertView, parent);
    }
}
