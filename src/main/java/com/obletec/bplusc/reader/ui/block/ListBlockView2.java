/*
 * Block view that shows a list of BookInfo items in a ListView inside the single_list_block
 * container. The constructor wraps one list in two adapters and gives the grid adapter to the
 * inherited listAdapter. It wires the ListView to ListBlockAdapter and ListBlockItemClickListener,
 * whose listeners read listView, context, viewType, summary, label and otherId from this view.
 * initLayout has to be called after construction to size the list, and release clears the view and
 * the adapters.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.MoreActionView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 分类展示控件
 */
public final class ListBlockView2 extends BaseBlockView {

    ListView listView;

    /**
     * Passed to MoreActionView as mKind when the more button is clicked.
     */
    public int kind = 1;

    private int itemHeight;

    private ListBlockAdapter listViewAdapter;

    private ClassicBlockAdapter gridAdapter;
    
	String otherId;

	/**
	 * Both adapters share the same list. The ListView shows listViewAdapter, while the inherited
	 * listAdapter gets gridAdapter.
	 */
	public ListBlockView2(Context context, String title, boolean isGrid, ArrayList list,String _otherId, int _kind) {        
        super(context, title, isGrid, _otherId);
        listViewAdapter = new ListBlockAdapter(this, this.context, list);
        gridAdapter = new ClassicBlockAdapter(this, this.context, list);

        listAdapter = gridAdapter;
        kind = _kind;
        otherId = _otherId;
        setupListView();
	}

	public ListBlockView2(Context context, String title, ArrayList list,String _otherId, int _kind,String pID, String bID) {
		this(context, title, false, list, _otherId, _kind);
		// These are set after the chained constructor, so they are still unset while setupListView
		// runs; the listeners read them only at click time.
		summary = pID;
        label = bID;
	}

    @Override
    protected final void initViews() {
        container = (LinearLayout)inflater.inflate(R.layout.single_list_block, null);
    }
    
    private void setupListView() {
        // The item height is read from resources here and used later by initLayout.
        itemHeight = (int) context.getResources().getDimension(R.dimen.ListItem_height_layout);
        listView = (ListView)container.findViewById(R.id.block_inner_list);
        listView.setFocusable(false);
        listView.setAdapter(listViewAdapter);
        listView.setOnItemClickListener(new ListBlockItemClickListener(this));
    }

    /**
     * 更多按钮点击响应。
     */
    @Override
    public final void onMoreClicked() {
        Intent intent = new Intent(context, MoreActionView.class);
        intent.putExtra("blockID", label);
        intent.putExtra("blockType", subtitle);
        intent.putExtra("blockName", title);
        intent.putExtra("mKind", kind);
        intent.putExtra("PAGE_ID_TAG", summary);
        intent.putExtra("BLOCK_ID_TAG", label);
        context.startActivity(intent);
    }

	@Override
	public final void release() {
        super.release();      
        listView = null;
        listViewAdapter = null;
        gridAdapter = null;
		otherId = null;
	}

    public final void initLayout(){
        // Sizes the list to show every row without scrolling: 5 items at an itemHeight of 48 give
        // 240. Call only before release, which sets listView and listViewAdapter to null.
        listView.getLayoutParams().height = itemHeight * listViewAdapter.getCount();
    }

    @Override
    public final void onHide() {
        if (listView != null) {
            // Scrolls back to the first row when the block is hidden.
            listView.setSelection(0);
        }
    }

    @Override
    public final void onRefresh() {
        if (listView != null) {
            // Jumps to the last row on refresh.
            listView.setSelection(listView.getCount() - 1);
        }
    }
}
