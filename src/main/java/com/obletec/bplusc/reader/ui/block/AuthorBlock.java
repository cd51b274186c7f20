/*
 * Shows a list of authors as a grid two cells wide inside a block view, sized so every row is
 * visible without scrolling. Both constructors wrap the list in an AuthorAdapter and then call
 * applyTheme. applyTheme reads the row and text heights from resources, finds the grid in the
 * container that initViews inflates, attaches the adapter and sets the grid height from the row
 * count. Taps go to AuthorItemClickListener, which reads the adapter and label fields of this
 * block. release drops the adapter and grid.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.widget.LinearLayout;

import com.obletec.bplusc.controls.BlockGridView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 热门作者类，热点考霸block
 */
public final class AuthorBlock extends com.obletec.bplusc.view.BaseBlockView
{

    private BlockGridView gridView;
    AuthorAdapter adapter;
    private String title4;
    private int rowHeight;     // BlockGridView行高度
    /**
     * Static, so it is shared by every AuthorBlock and by AuthorAdapter; each applyTheme
     * overwrites it from resources, and 25 holds only until then.
     */
    static int textHeight=25; 

    /**
     * 初始化热门作者，热门考霸
     */
    public AuthorBlock(Context context, String id, ArrayList authorList, String summary,
            boolean pageBlock)
    {
        super(context, id, pageBlock);

        this.title4 = summary;
        this.adapter = new AuthorAdapter(this.context, authorList);
        applyTheme();
    }

    public AuthorBlock(Context context, String id, ArrayList authorList, String summary,
            String label)
    {
        super(context, id, false);

        this.title4 = summary;
        this.adapter = new AuthorAdapter(this.context, authorList);
        // Set after the superclass constructor; AuthorItemClickListener sends it as the blockID
        // extra.
        this.label = label;
        applyTheme();
    }
    
    /**
     * Reads dimensions, wires the grid to the adapter and sets the grid height; a null context
     * leaves rowHeight at 0.
     */
    private void applyTheme()
    {
        if (null != context)
        {
            this.rowHeight = (int) context.getResources().getDimension(
                    R.dimen.HotAuthorBlock_row_height_new);
        }
        if (null != context)
        {
            // 获得作者文本高度
            this.textHeight = (int) context.getResources().getDimension(R.dimen.AuthorBlock_text_height);
        }
        
        int mGridViewRowCount = 0;
        // The grid comes from the layout inflated by initViews, so that must have run and filled
        // container first.
        this.gridView = (BlockGridView) container.findViewById(R.id.grid_block_layout);
        this.gridView.setFocusable(false);
        this.gridView.setAdapter(adapter);           
        

        // Rows hold two cells, so the count is rounded up: 5 authors give 5 / 2 = 2, remainder 1
        // adds a row, so 3 rows and a height of 3 * rowHeight.
        mGridViewRowCount = this.adapter.getCount() / 2;
        if (this.adapter.getCount() % 2 > 0)
        {
            mGridViewRowCount++;
        }

        // When the context's toString contains "MoreActionView" the height from the layout file is
        // kept instead of the computed one.
        if (context != null && !this.context.toString().contains("MoreActionView"))
        {
            this.gridView.getLayoutParams().height = mGridViewRowCount * this.rowHeight;
        }
        
        // 为列表添加响应事件
        this.gridView.setOnItemClickListener(new AuthorItemClickListener(this));
    }

    @Override
    protected final void initViews()
    {
        // Inflates the layout that holds grid_block_layout, which applyTheme looks up.
        container = (LinearLayout) inflater.inflate(R.layout.grid_block_view,
                null);
    }

    @Override
    public final void onMoreClicked()
    {
    }

    @Override
    public final void release()
    {
        super.release();

        // A tap after release reaches a null adapter in the listener, where the exception is
        // caught and printed.
        this.adapter = null;
        this.gridView = null;
    }
}
