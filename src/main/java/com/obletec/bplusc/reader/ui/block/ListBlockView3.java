/*
 * A block view showing BookInfo items in a ListView from the single_list_block layout, whose
 * "more" action opens RankOtherPage. The constructor builds a CatalogAdapter and a PaymonthAdapter
 * over the same list. The CatalogAdapter is set on the ListView, and the PaymonthAdapter is kept
 * in the inherited listAdapter field. The list is looked up inside container, which initViews
 * inflates, so container must be set once the super call returns.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

public final class ListBlockView3 extends BaseBlockView {
    private CatalogAdapter adapter;
    
    private PaymonthAdapter altAdapter;
    
    private Context blockContext;
    
    ListView list;
    
    private int itemHeight;
    
    private String catalogName;
    
    private String otherId;
    
    public ListBlockView3(Context context, String title, ArrayList arrayList,
            String summary, boolean complete, String otherId) {
        super(context, title, complete, summary);
        // Both adapters get the inherited context field, while blockContext keeps the constructor
        // argument.
        this.adapter = new CatalogAdapter(this, this.context, arrayList);
        this.altAdapter = new PaymonthAdapter(this, this.context, arrayList);
        this.listAdapter = altAdapter;
        this.blockContext = context;
        // The summary argument is sent as the catalogID extra by onMoreClicked, and title as the
        // catalogName extra.
        this.catalogName = summary;
        this.otherId = otherId;
        // Row height in pixels, read from a dimension resource and used by initLayout.
        this.itemHeight = (int) this.context.getResources().getDimension(
                R.dimen.ListItem_height_layout);
        this.list = (ListView) this.container.findViewById(R.id.block_inner_list);
        this.list.setFocusable(false);
        this.list.setAdapter(adapter);
        this.list.setOnItemClickListener(new ListItemClickListener3(this));
    }

    @Override
    protected final void initViews() {
        this.container = (LinearLayout) this.inflater.inflate(
                R.layout.single_list_block, null);
    }

    @Override
    public final void onMoreClicked() {
        Intent intent = new Intent(this.context, RankOtherPage.class);
        intent.putExtra("catalogID", this.catalogName);
        intent.putExtra("catalogName", this.title);
        intent.putExtra("mOtherID", this.otherId);
        this.context.startActivity(intent);
    }

    @Override
    public final void release() {
        // The base class is released first, then this view drops its own references.
        super.release();
        this.list = null;
        this.adapter = null;
        this.altAdapter = null;
        this.catalogName = null;
    }

    public final void initLayout() {
        // Sizes the list to show every row at once: with 60-pixel rows and 5 items, the list is
        // set to 300 pixels. It must run before release, which nulls list and adapter.
        this.list.getLayoutParams().height = this.itemHeight * this.adapter.getCount();
    }

    @Override
    public final void onHide() {
        if (this.list != null) {
            // Hiding scrolls back to the first row, and refreshing selects the last row, at
            // getCount() - 1.
            this.list.setSelection(0);
        }
    }

    @Override
    public final void onRefresh() {
        if (this.list != null) {
            this.list.setSelection(this.list.getCount() - 1);
        }
    }
}
