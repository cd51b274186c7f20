/*
 * Block that lists ranked books. The ListView shows a RankBlockAdapter and reports taps to
 * RankItemClickListener. A ClickableRankBlockAdapter over the same items is kept as the block's
 * listAdapter. The source tag and source id feed the more screen, and kind decides whether a
 * tapped book opens a detail screen.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melderio.client.dsxs.R;

import com.obletec.bplusc.reader.physicalbook.rank.RankMore;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.BaseBlockView;

import java.util.ArrayList;

public final class RankBlockView extends BaseBlockView {
    private String logTag = "RankBlock";
    private RankBlockAdapter rankAdapter;
    private ClickableRankBlockAdapter blockAdapter;
    private int itemHeight;
    
    ListView listView;
    
    private String blockName;
    private String pageName;
    private String sourceTag;
    private String sourceId;
        
    /**
     * Read by both click listeners; only the value 47 leads to the book detail screen.
     */
    int kind;
    
    public RankBlockView(Context context, String label,  boolean hasMoreAttr,
                    ArrayList items, String pageName, String sourceTag, String sourceId, int kind) {
    	super(context, label, hasMoreAttr, pageName);
    	rankAdapter = new RankBlockAdapter(this.context, items);
    	// Both adapters receive the same items list reference, so changes to that list show in
    	// both.
    	blockAdapter = new ClickableRankBlockAdapter(this, this.context, items);
    	listAdapter = blockAdapter;
    	
    	blockName = label; 
        this.pageName = pageName;
        this.sourceTag = sourceTag;
        this.sourceId = sourceId;
        this.kind = kind;
        Logger.info(logTag, "kind: " + kind);
        
        itemHeight = (int) this.context.getResources().
                        getDimension(R.dimen.ListItem_height_layout);
        listView = (ListView) container.findViewById(R.id.block_inner_list);
        listView.setFocusable(false);
        listView.setAdapter(rankAdapter);
        // Item taps go through RankItemClickListener, which reads the BookInfo from the list's
        // adapter, that is, rankAdapter.
        listView.setOnItemClickListener(new RankItemClickListener(this));
    }
    
    @Override
    protected void initViews() {
    	container = (LinearLayout) inflater.inflate(R.layout.single_list_block, null);
    }
    
    /**
     * Opens RankMore with sourceTag as rankCode and sourceId as rankTimeId.
     */
    @Override
    public void onMoreClicked() {
      String.valueOf(kind);
      Intent intent = new Intent(context, RankMore.class);
      intent.putExtra("rankCode", sourceTag);
      intent.putExtra("rankTimeId", sourceId);
      context.startActivity(intent);
    }

    
    @Override
    public void release() {
        super.release();
        rankAdapter = null;
        blockAdapter = null;
        listView = null;   
        
        pageName = null;
        sourceTag = null;
        sourceId = null;
    }
    
    /**
     * Sizes the list to show every row, e.g. 48 px times 10 books gives 480 px; it must run before
     * release, which sets listView and rankAdapter to null.
     */
    public void initLayout() {
    	listView.getLayoutParams().height = itemHeight * rankAdapter.getCount();
    	
    }
    
    @Override
    public void onHide() {
    	if (listView != null) {
    		listView.setSelection(0);
    	}
    }
    
    /**
     * Scrolls to the last row, while onHide returns to the first.
     */
    @Override
    public void onRefresh() {
        if (listView != null) {
        	listView.setSelection(listView.getCount() - 1);
        }
    }
}
