/*
 * Item-click handler for the ListBlockView3 list. It fetches the clicked BookInfo from whichever
 * adapter the list holds and reads its author, printing any exception, such as a failed cast or a
 * bad position.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.view.BookInfo;

final class ListItemClickListener3 implements AdapterView.OnItemClickListener {
    private final ListBlockView3 owner;
    
    ListItemClickListener3(ListBlockView3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int pos,
            long id) {
        try {
            String author = ((BookInfo) this.owner.list.getAdapter().getItem(pos)).author;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
