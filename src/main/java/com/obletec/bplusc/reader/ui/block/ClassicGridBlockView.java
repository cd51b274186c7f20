/*
 * Block view that lays out BookInfo items as a two-column grid of category titles through
 * BookTitleAdapter, sized to show every row without scrolling. The constructor finds the grid and
 * background layout in the container built by initViews, then sets the grid height from the item
 * count. It also installs ClassicGridItemClickListener, which reads gridView, hostContext and
 * otherId from this view. release drops the adapter and the grid, after which updateUIResource
 * only refreshes the background.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.bplusc.controls.BlockGridView;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.MoreActionView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

public final class ClassicGridBlockView extends BaseBlockView 
{
    private BookTitleAdapter adapter;

    BlockGridView gridView;
    private LinearLayout layout;
    
    static TextView titleView2;

    private int rowHeight; 
    
    /**
     * Context that the click listener uses to start RankOtherPage, along with otherId below.
     */
    Context hostContext;
	
	String otherId;

    public ClassicGridBlockView(Context context, String title, ArrayList list,String _otherId) {
        super(context, title, false);
        
        hostContext = context; 
        adapter = new BookTitleAdapter(this.context, list);    
    	otherId = _otherId;
    	
        rowHeight = (int) this.context.getResources().getDimension(R.dimen.ClassicBlock_row_height);
        gridView = (BlockGridView)container.findViewById(R.id.grid_block_layout);
        super.updateUIResource();
        if (null != container) {
            layout = (LinearLayout)container.findViewById(R.id.grid_block_view);
            layout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list));
        }
        gridView.setFocusable(false);
        gridView.setAdapter(adapter);
        gridView.requestLayout();
        gridView.setVerticalScrollBarEnabled(false);
        // Rows are the item count divided by two, rounded up. Five items give 2 rows plus 1 for
        // the remainder, so the height is 3 times rowHeight; no items give a height of 0.
        int rows = adapter.getCount() / 2;
        int remainder = adapter.getCount() % 2;
        rows = remainder > 0 ? (rows + 1) : rows;
        gridView.getLayoutParams().height = rows * rowHeight;
        gridView.setOnItemClickListener(new ClassicGridItemClickListener(this));
    }
    
    @Override
    protected final void initViews(){
    	// Supplies the container that the constructor searches for the grid and its background
    	// layout.
    	container = (LinearLayout)inflater.inflate(R.layout.grid_block_classic_view, null);
    }

	@Override
	public final void onMoreClicked() {
		Intent intent = new Intent(context, MoreActionView.class);
		intent.putExtra("blockID", label);
		intent.putExtra("blockType", subtitle);
		intent.putExtra("blockName", title);
		context.startActivity(intent);
	}

	@Override
	public final void release() {
        super.release();      
		// After release, updateUIResource skips the data refresh because adapter is null.
		adapter = null;
		gridView = null;
	}

	@Override
	public final void updateUIResource() {
        super.updateUIResource();
		if (null != container) {
            layout = (LinearLayout)container.findViewById(R.id.grid_block_view);
			// Reapplies the skin's list background, so a skin change reaches this block.
			layout.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list));
        }

        if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
