/*
 * Block that lists a month catalog's items in an inner ListView. initLayout sets the list height
 * to row height times row count so every row is laid out at once; for example, 48-pixel rows and 5
 * items give a height of 240. The More action opens RankOtherPage for the catalog, and hide and
 * refresh move the selection to the first or last row. release clears the list, adapter and ids,
 * so initLayout and onMoreClicked must not run after it.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

public final class ListBlockView extends BaseBlockView
{
    ListView listView;
    private String otherId = null;
    private MonthCatalogAdapter adapter;
    private String catalogId;
    private String catalogName;
    private Context ownerContext;
    private int itemHeight;
    
    public ListBlockView(Context context, String title, ArrayList data, boolean label, String id2, String otherId)
    {
        super(context, title, label);
        ownerContext = context;
    	adapter = new MonthCatalogAdapter(this.context, data);
    	this.otherId = otherId;
        catalogId = id2;
        catalogName = title;
        // getDimension returns pixels as a float; the cast truncates the fraction.
        itemHeight = (int)this.context.getResources().getDimension(R.dimen.ListItem_height);
        listView = (ListView)container.findViewById(R.id.block_inner_list);
        listView.setFocusable(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BoutiqueItemClickListener(this));
        
    }
    
    @Override
    protected final void initViews()
    {
        container = (LinearLayout)inflater.inflate(R.layout.single_list_block, null);
    }

    @Override
    public final void onMoreClicked()
    {
        // More does nothing unless there is a non-empty catalog id; the id, name and otherId are
        // passed under the extra keys RankOtherPage reads.
        if (catalogId != null && catalogId.length() > 0)
        {
            Intent intent = new Intent(context, RankOtherPage.class);
            intent.putExtra("catalogID", catalogId);
            intent.putExtra("catalogName",catalogName);
            intent.putExtra("mOtherID", otherId);
            context.startActivity(intent);
        }
    }
    
    @Override
    public final void release()
    {
        super.release();
        this.listView = null;
        this.adapter = null;
        this.catalogId = null;
        this.otherId = null;
    }
    
    /**
     * Requires the adapter to hold its final data; the height is computed once and does not follow
     * later changes to the data.
     */
    public final void initLayout()
    {
        listView.getLayoutParams().height = itemHeight * adapter.getCount();
    }
    
    @Override
    public final void onHide()
    {
        if (listView != null)
        	listView.setSelection(0);
    }
    
    @Override
    public final void onRefresh()
    {
        // Selects the last row; with an empty list the position passed is -1.
        if (listView != null)
        	listView.setSelection(listView.getCount() - 1);
    }
}
