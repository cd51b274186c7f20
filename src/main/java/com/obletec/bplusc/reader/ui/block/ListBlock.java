/*
 * A block listing books in a ListView backed by CoverSynopsisAdapter, with a CoverListAdapter2
 * over the same list exposed through the base class's listAdapter field. The public constructor
 * delegates to the private one, which builds the adapters and calls applyTheme, then stores
 * summary and label. Taps on rows go to ListItemClickListener, which sends summary and label;
 * onMoreClicked opens MoreActionView for the block; initLayout sizes the list to show every row.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.MoreActionView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

public final class ListBlock extends BaseBlockView
{
	/**
	 * Stored here and handed to the ListView by applyTheme.
	 */
	private AbsListView.OnScrollListener scrollListener = null;
	View.OnClickListener moreClickListener = null;
	private CoverSynopsisAdapter innerAdapter;
	private CoverListAdapter2 outerAdapter;
	ListView listView;
	private String blockTitle;
	int pageSize;
	private int itemHeight;
	int pageLimit;

	/**
	 * 初始化
	 */
	public ListBlock(Context context, String id, ArrayList list, String blockTitle,
			View.OnClickListener onClickListener, AbsListView.OnScrollListener onScrollListener,
			int pageSize, int partId, int blockState, String summary, String label)
	{
		this(context, id, list, blockTitle, onClickListener,
				onScrollListener, pageSize, partId, blockState);

		// Set after the delegated constructor, so they are null while applyTheme runs; they are
		// only read when an item or "more" is tapped.
		this.summary = summary;
		this.label = label;
	}

	private ListBlock(Context context, String id, ArrayList list, String blockTitle,
			View.OnClickListener onClickListener, AbsListView.OnScrollListener onScrollListener,
			int pageSize, int partId, int blockState)
	{
		super(context, id, false, blockTitle);

		this.pageSize = 0;
		this.pageLimit = 0;
		// Looks inside the container inflated by initViews, whose layout holds block_inner_list.
		this.listView = (ListView) container.findViewById(R.id.block_inner_list);
		this.innerAdapter = new CoverSynopsisAdapter(this, this.context,
				list, listView, partId, blockState);
		this.scrollListener = onScrollListener;
		this.moreClickListener = onClickListener;
		this.pageSize = pageSize;
		this.pageLimit = 20;

		// Only innerAdapter is attached to the ListView; baseAdapter and listAdapter are the base
		// class's references to the two adapters.
		this.baseAdapter = this.innerAdapter;
		this.outerAdapter = new CoverListAdapter2(this, this.context,
				list, this.listView);
		this.listAdapter = this.outerAdapter;
		this.blockTitle = blockTitle;

		// Must come after the adapters and listeners are assigned, because it attaches them to the
		// list.
		applyTheme();
	}

	@Override
	protected final void initViews()
	{
		container = (LinearLayout) inflater.inflate(R.layout.single_list, null);
	}

	public final void setPage(int page)
	{
		// Passes the page to the synopsis adapter.
		this.innerAdapter.setCurrentPage(page);
	}

	/**
	 * 更多响应点击事件
	 */
	@Override
	public final void onMoreClicked()
	{
		// 点击更多进入更多页面
		Intent intent = new Intent(this.context, MoreActionView.class);
		// Sends the label as blockID, subtitle as blockType and title as blockName.
		intent.putExtra("blockID", this.label);
		intent.putExtra("blockType", this.subtitle);
		intent.putExtra("blockName", this.title);
		this.context.startActivity(intent);
	}

	/**
	 * 显示布局
	 */
	@Override
	public final void onShow()
	{
		super.onShow();
		// Redraws rows each time the block is shown.
		this.innerAdapter.notifyDataSetChanged();
	}

	@Override
	public final void release()
	{
		super.release();

		// Calls that use these fields after release throw NullPointerException.
		this.innerAdapter = null;
		this.outerAdapter = null;
		this.listView = null;
		this.blockTitle = null;
		this.scrollListener = null;
		this.moreClickListener = null;
	}
	
	public final void initLayout()
    {
	       // Makes the list tall enough for every row, so it does not scroll itself; example:
	       // itemHeight 80 and 6 items give 480. itemHeight is set by applyTheme.
	       this.listView.getLayoutParams().height = this.itemHeight * this.innerAdapter.getCount(); 
    }

    public final void applyTheme()
    {
        // Row height used by initLayout.
        this.itemHeight = (int) context.getResources().getDimension(R.dimen.ListItem_height_layout);
        this.listView.setFocusable(false);
        this.listView.setOnScrollListener(scrollListener);
        this.listView.setAdapter(this.innerAdapter);
        this.listView.setOnItemClickListener(new ListItemClickListener(this));
    }

}
