/*
 * A list block that shows physical-book price entries (KeyValue items) through BlockItemAdapter.
 * Selecting a row opens PhysicalBookAbstract with the item's key, the page id and the block id.
 * For each row, the adapter writes itemView, viewHolder, label and price into this block's
 * package-private fields and then calls updateUIResource, which skins that row and sets its texts.
 * These fields therefore describe only the most recently bound row. The two public constructors
 * differ only in the fourItem flag passed to ListBlock2.
 */
package com.obletec.bplusc.reader.physicalbook.price;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obletec.bplusc.presenter.chapter.KeyValue;
import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.reader.ui.block.BlockTitleHolder;
import com.obletec.bplusc.reader.ui.block.ListBlock2;
import com.obletec.bplusc.reader.ui.mainscreen.UiResourceUpdatable;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

public final class PhysicalBookBlock extends ListBlock2 implements UiResourceUpdatable
{
    private ArrayList bookList = null;
    private ArrayList blockItems = null;

    private Context blockContext;
    /**
     * Per-row scratch state, written by BlockItemAdapter.getView just before each updateUIResource
     * call.
     */
    ItemHolder viewHolder = null;
    View itemView;
    public BlockItemAdapter adapter;
    String price = "";
    String label = "";

    private String pageId;
    private String blockId;

    public PhysicalBookBlock(Context context, String title, ArrayList blockTitleHolders, ArrayList Items, String pageId, String blockId)
    {
        this(context, title, blockTitleHolders,false,Items);
        this.pageId = pageId;
        this.blockId = blockId;
        this.title = title;
    }

    /**
     * The tab argument only selects this overload, which passes fourItem as true; its value is not
     * read.
     */
    public PhysicalBookBlock(Context context, String title, ArrayList blockTitleHolders, ArrayList Items, String pageId, String blockId, byte tab)
    {
        this(context, title, blockTitleHolders,true,Items);
        this.pageId = pageId;
        this.blockId = blockId;
        this.title = title;
    }
    
    private PhysicalBookBlock(Context context, String title, ArrayList blockTitleHolders, boolean fourItem, ArrayList Items)
    {
        super(context, title, blockTitleHolders,fourItem);
        this.blockContext = context;
        this.bookList = Items;
        adapter = new BlockItemAdapter(this, blockContext, bookList);
        listView.setAdapter(adapter);
        // The height is one two-line row times the item count, so every row shows without
        // scrolling; for example, three items at 60px give 180px. A null item list fails here.
        listView.getLayoutParams().height = (int) this.context.getResources().getDimension(R.dimen.ListItem_height_twoLine_layout) * bookList.size();
        listView.setVerticalScrollBarEnabled(false);
    }
   
    @Override
    protected final void onItemSelected(long position)
    {
        Intent intent = new Intent(blockContext, PhysicalBookAbstract.class);

        // bookList is checked first; the long position is cast to int to index it.
        if (bookList != null)
        {
            intent.putExtra("CONTENT_ID_TAG", ((KeyValue) bookList.get((int) position)).getKey());
        }
        else if (blockItems != null)
        {
            intent.putExtra("CONTENT_ID_TAG", ((BlockTitleHolder) blockItems.get((int) position)).getName());
        }

        intent.putExtra("PAGE_ID_TAG", pageId);
        intent.putExtra("BLOCK_ID_TAG", blockId);

        blockContext.startActivity(intent);
    }
    
    @Override
    public final void onMoreClicked()
    {

    }

    @Override
    public final void release()
    {
        super.release();
    }

	@Override
	public final void updateUIResource() {
		super.updateUIResource();
		// itemView stays null until the adapter has bound a row, and until then only the block's
		// own skin is refreshed.
		if(itemView != null) {
            itemView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list_item_bg));
            viewHolder.labelText = (TextView) itemView.findViewById(R.id.rank_block_item_label);
            viewHolder.labelText.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
            viewHolder.labelText.setText(label);
            
            viewHolder.priceText = (TextView) itemView.findViewById(R.id.rank_block_item_data);
            // BlockItemAdapter leaves price as the "" literal when there is no unit, and that case
            // clears the text. Otherwise the price is shown with a ￥ prefix and two trailing
            // spaces; for example, "12.50" becomes "￥ 12.50  ".
            if(price != "") {          
                viewHolder.priceText.setText("￥ " + price + "  ");
                viewHolder.priceText.setTextColor(SkinManager.getColor(R.color.Unite_Red_Text));
            } else {
                viewHolder.priceText.setText("");
            }
		}
	}
}
