/*
 * Shows a block of books as a ListView inside the inflated single_list_block layout. Each public
 * constructor delegates to a private one, which calls the BaseBlockView constructor, finds the
 * inner list, wraps the books in a BlockListAdapter, publishes it as baseAdapter and calls
 * initLayout. initLayout wires the scroll listener, the adapter and a BlockItemClickListener, and
 * that listener reads blockList, viewType, summary and label back from this view. The lifecycle
 * hooks move the selection or refresh the data, release drops the adapter and list, and uriMap is
 * one static map shared by all instances.
 */
package com.obletec.bplusc.reader.paper;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obletec.bplusc.reader.ui.SkinManager;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.MoreActionView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class BlockListView2 extends BaseBlockView
{
	ListView blockList = null;
	View itemView = null;
	View backgroundView = null;
	
	private BlockListAdapter adapter = null;
	private String listKey = null;
	/**
	 * Row height in pixels, read in initLayout and used by applyTheme to size the list.
	 */
	private int itemCoverHeight = 0;

	private AbsListView.OnScrollListener scrollListener = null;
	View.OnClickListener clickListener2 = null;
	int startPosition = 0;
	int pageSize = 0;
	BlockViewHolder viewHolder = null;
	public static HashMap<String, Uri> uriMap = new HashMap<String, Uri>();

	private BlockListView2(Context context, String title,
			ArrayList books, String bid,
			View.OnClickListener clickListener, AbsListView.OnScrollListener scrollListener,
			int startPosition) {
		super(context, title, false, bid);
		// container must already be inflated when the super constructor returns, otherwise this
		// lookup dereferences null.
		blockList = (ListView) container.findViewById(R.id.block_inner_list);
		adapter = new BlockListAdapter(this, this.context, books, blockList);
		this.listKey = bid;
		this.scrollListener = scrollListener;
		clickListener2 = clickListener;
		this.startPosition = startPosition;
		pageSize = 20;
		baseAdapter = adapter;
		initLayout();
	}

	public BlockListView2(Context context, String title,
			ArrayList books, String bid,
			View.OnClickListener clickListener, AbsListView.OnScrollListener scrollListener,
			int startPosition, String pageId, String blockId) {
		// This overload also sets summary and label, which onMoreClicked and the item click
		// listener send as PAGE_ID_TAG and BLOCK_ID_TAG.
		this(context, title, books, bid, clickListener, scrollListener, startPosition);
		summary = pageId;
		label = blockId;
	}
	
	public BlockListView2(Context context, String title, boolean isShowTitle, ArrayList infos, String listKey)
	{
		this(context, title, isShowTitle, infos, listKey, (byte) 0);
	}

	/**
	 * The byte parameter only gives this constructor a signature distinct from the public one; its
	 * value is never read.
	 */
	private BlockListView2(Context context, String title, boolean isShowTitle, ArrayList infos, String listKey, byte overloadMarker)
	{
		super(context, title, isShowTitle, listKey);
		blockList = (ListView) container.findViewById(R.id.block_inner_list);
		adapter = new BlockListAdapter(this, this.context, infos,blockList);
		this.listKey = listKey;
		this.scrollListener = null;
		clickListener2 = null;
		this.startPosition = 0;
		pageSize = 0;
		baseAdapter = adapter;
		initLayout();
	}

	/**
	 * viewHolder and itemView must be set before this call, while backgroundView may be null.
	 */
	static void applyItemSkin(BlockListView2 view) {
		if (view.backgroundView != null) {
			view.backgroundView.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.list_item_bg));
		}
		view.viewHolder.icon = (ImageView) view.itemView.findViewById(R.id.shopping_block_item_icon);
		view.viewHolder.icon.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.cmcc_bookshelf_defaultbook));
		view.viewHolder.label = (TextView) view.itemView.findViewById(R.id.shopping_block_item_label);
		view.viewHolder.label.setTextColor(SkinManager.getColor(R.color.Unite_Black_Text));
		view.viewHolder.author = (TextView) view.itemView.findViewById(R.id.shopping_block_item_author);
		view.viewHolder.author.setTextColor(SkinManager.getColor(R.color.Unite_Gray_Text));
	}

	@Override
	protected void initViews() {
		container = (LinearLayout) inflater.inflate(
				R.layout.single_list_block, null);
	}

	@Override
	public void onMoreClicked() {
		Intent i = new Intent(context, MoreActionView.class);
		i.putExtra("blockID", label);
		i.putExtra("blockType", subtitle);
		i.putExtra("blockName", title);
		i.putExtra("PAGE_ID_TAG", summary);
		i.putExtra("BLOCK_ID_TAG", label);
		context.startActivity(i);
	}

	@Override
	public void onShow() {
		adapter.notifyDataSetChanged();
	}
	

	@Override
	public void release(){
		super.release();
		adapter = null;
		blockList = null;
		listKey = null;
	}

	public void initLayout() {
		// getDimension returns pixels as a float, and the cast drops the fraction.
		itemCoverHeight = (int) context.getResources().getDimension(R.dimen.ListItem_cover_height_layout);
		blockList.setFocusable(false);
		blockList.setOnScrollListener(scrollListener);
		blockList.setAdapter(adapter);
		
		blockList.setOnItemClickListener(new BlockItemClickListener(this));
	}

	public void applyTheme() {
		if (blockList != null) {
			// The height is set so that every row fits at cover height, for example 5 rows at 80
			// px give 400 px. The null check also covers adapter, since release clears both
			// fields.
			blockList.getLayoutParams().height = itemCoverHeight * adapter.getCount();
		}
	}
	
	@Override
	public void onHide() {
	    // The count check avoids setSelection on an empty list; hiding scrolls back to the first
	    // row.
	    if(blockList != null && blockList.getCount() > 0){
	        blockList.setSelection(0);
	    }

	}
	
	@Override
	public void onRefresh()
	{
		if(blockList != null && blockList.getCount() > 0)
		{
			// A refresh jumps to the last row, for example index 9 when there are 10 rows.
			blockList.setSelection(blockList.getCount() - 1);
		}
	}
	
	@Override
	public void updateUIResource() {
		super.updateUIResource();
		if (container != null) {
			// Looks the list up again from container rather than relying on the blockList field.
			blockList = (ListView) container
					.findViewById(R.id.block_inner_list);
			blockList.setDivider(new ColorDrawable(SkinManager.getColor(R.color.cacheColorHint)));
			blockList.setDividerHeight(1);
		}
	}
	
	public static void putUri(String key, Uri uri)
	{
		// The map is static, so an entry is visible to every instance, and putting an existing key
		// replaces its Uri.
		uriMap.put(key, uri);
	}
}
