/*
 * Shows a single list of BookInfo catalog entries through BlockListAdapter and keeps the entry
 * that was last tapped at the top. chapters holds the entries in their original order, and
 * reorderItems rewrites the adapter's list from it with the chosen entry first, so repeated
 * reorders never build on each other. A tap records the entry's coverUrl in selectedTitle and
 * posts message 0. ListUpdateHandler turns that message into a reorder, a redraw and a save of the
 * id under otherId in ReaderPreferences. The constructor that takes a more flag reads that saved
 * id and puts its entry first.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.view.BaseBlockView;
import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;
import java.util.List;

public final class SingleListBlock2 extends BaseBlockView {

    /**
     * This variant shows the more row once the list holds between minSize (20) and maxSize
     * entries. chapters stays empty here, so the reorder after a tap leaves the list as it is.
     */
    private SingleListBlock2(Context context, String label, ArrayList itemList,
            final String otherId, View.OnClickListener moreClickListener, AbsListView.OnScrollListener scrollListener, int maxSize) {

        // 传递参数给基类
        super(context, label, false, otherId);

        // 初始化视图
        innerList = (ListView) container.findViewById(R.id.block_inner_list);

        // 设置adapter
        adapter = new BlockListAdapter(this, this.context, itemList);

        // 添加数据
        this.otherId = otherId;
        this.scrollListener = scrollListener;
        
        this.moreClickListener = moreClickListener;
        this.maxSize = maxSize;
        // Lists with fewer than 20 entries never get the more row.
        this.minSize = 20;
        this.baseAdapter = adapter;
        
        // 初始化
        initLayout();
    }

    /**
     * 构造函数
     */
    public SingleListBlock2(Context context, String label, ArrayList itemList,
            final String otherId, View.OnClickListener moreClickListener, AbsListView.OnScrollListener scrollListener, int maxSize, String pageID, String blockID) {
    	// Replaces label, which was given to the base class, with blockID and sets summary to
    	// pageID; the click listener sends these as BLOCK_ID_TAG and PAGE_ID_TAG.
    	this(context, label, itemList, otherId, moreClickListener, scrollListener, maxSize);
    	this.summary = pageID;
    	this.label = blockID;
    }

    public SingleListBlock2(Context context, String label, boolean more, ArrayList itemList,
            final String otherId) {

        // 传递参数给基类
        super(context, label, more, otherId);
        
        // chapters has to be filled before reorderItems, which reads entries from it and writes
        // them back into itemList, the same list the adapter gets below.
        copyItems(itemList, chapters);
		String catalogId = ReaderPreferences.getCatalogId(otherId);
		// 缓存的catalogId对应的条目移到位置零。
		if (catalogId != null)
		{
			// Example: if the saved id matches the entry at index 2 of [A, B, C, D], itemList
			// becomes [C, A, B, D].
			reorderItems(itemList, chapters, indexOfItem(chapters, catalogId));
		}

        // 初始化视图
        innerList = (ListView) container.findViewById(R.id.block_inner_list);

        // 设置adapter
        adapter = new BlockListAdapter(this, this.context, itemList);

        // 添加数据
        this.otherId = otherId;
        this.scrollListener = null;
        this.moreClickListener = null;
        // With both limits at 0 the more row is never shown, because size < 0 never holds.
        this.maxSize = 0;
        this.minSize = 0;
        this.baseAdapter = adapter;
        // 初始化
        ReaderPreferences.init(this.context);
        initLayout();
    }
    
    /**
     * Appends rather than replaces, so dest keeps anything it already held.
     */
    private static void copyItems(List src, List dest) {
		for (int i = 0; i < src.size(); ++i) {
			BookInfo item = (BookInfo) src.get(i);
			dest.add(item);
		}
	}
	
	/**
	 * Writes dest into src with dest[defaultPosition] first and the remaining entries after it in
	 * their order. Example: dest [A, B, C, D] with position 2 gives src [C, A, B, D]. Only set is
	 * used, so src must already hold at least dest.size() elements; with an empty dest nothing is
	 * written.
	 */
	static void reorderItems(List src, List dest, int defaultPosition) {
		if (dest.size() > 0) {
			BookInfo defaultItem = (BookInfo) dest.get(defaultPosition);
			src.set(0, defaultItem);
		}

		int index = 1;
		for (int i = 0; i < dest.size(); i++) {
			if (i != defaultPosition) {
				BookInfo item = (BookInfo) dest.get(i);
				src.set(index, item);
				index++;
			}
		}
	}
    
    /**
     * Returns the index of the first entry whose coverUrl equals selectedTitle, or 0 when none
     * does, which makes the first entry the default.
     */
    static int indexOfItem(List list, String selectedTitle) {
		for (int i = 0; i < list.size(); ++i) {
			BookInfo info = (BookInfo) list.get(i);
			if (info.coverUrl.equals(selectedTitle)) {
				return i;
			}
		}
		return 0;
	}

    /**
     * 按条目数设置列表高度
     */
    public final void applyTheme() {
    	if(innerList != null) {
    		// Example: 31 rows (30 entries plus the more row) at an itemHeight of 48 px give 1488
    		// px. itemHeight is set in initLayout, so before that call the result is 0.
    		innerList.getLayoutParams().height = itemHeight * adapter.getCount();
    	}
    }

    /**
     * 子类实现的具体方法，该方法在'更多'按钮被点击时被调用
     */
    @Override
    public final void onMoreClicked() {
    }

    /**
     * 转入画面时的一些处理
     */
    @Override
    public final void onShow() {
        // 重绘界面
        adapter.notifyDataSetChanged();
    }

    /**
     * 转出画面时的一些处理
     */
    @Override
    public final void onHide() {

        if (innerList != null) {
            // 回到第一个条目
            if (innerList.getCount() > 0)
            {
                innerList.setSelection(0);
            }
        }
    }

    @Override
    public final void onRefresh() {

        if (innerList != null) {

            if (innerList.getCount() > 0)
            {
                // The last row is selected only when one exists.
                innerList.setSelection(innerList.getCount() - 1);
            }
        }
    }

    /**
     * 该函数用来释放block所占用的资源。
     */
    @Override
    public final void release() {

        // A reorder still pending (the tapped entry's page opened and this page was released) runs
        // now, while the list and otherId are still there, so the entry is saved.
        if (handler.hasMessages(0)) {
            // The queued message is removed first, so it cannot run again later against the
            // released fields.
            handler.removeMessages(0);
            handler.handleMessage(handler.obtainMessage(0));
        }

        super.release();

        // 安全的释放adapter
        adapter = null;
        innerList = null;
        otherId = null;
    }
    
    @Override
    protected final void initViews() {
		container = (LinearLayout) inflater.inflate(R.layout.single_list_block, null);
	}
    
    /**
	 * 初始化视图
	 */
	public final void initLayout() {
		// Uses ListItem_height, not the ListItem_height_layout dimension that BlockListAdapter
		// gives the more row.
		itemHeight = (int)context.getResources().getDimension(R.dimen.ListItem_height);
		
		// 在ListView的scroll不触发Item的Focus动作
		innerList.setFocusable(false);

        // 设置scroll监听器
        innerList.setOnScrollListener(scrollListener);
		
		// 为Box设置Adapter
		innerList.setAdapter(adapter);

		// 添加item监听器
		innerList.setOnItemClickListener(new BlockItemClickListener(this));
	}
    
    ListView innerList;
    private int itemHeight = 0;
    BlockListAdapter adapter;
    
    private AbsListView.OnScrollListener scrollListener = null;

    String otherId;
    // 被点击条目的目录ID
    String selectedTitle;
    /**
     * Entries in their original order. This list is never reordered itself; reorderItems and
     * indexOfItem only read it.
     */
    List chapters = new ArrayList();
	
    private final int defaultPosition = 0;
	
	// 看更多按钮监听器
	View.OnClickListener moreClickListener = null;
	// 能够显示看更多按钮的最大大小
	int maxSize = 0;
	// 能够显示看更多按钮的最小大小
	int minSize = 0 ;
	
	/**
	 * Stays -1 until the first reorder, and then holds the index in chapters of the entry that was
	 * last tapped.
	 */
	int selectedIndex = -1;
	
	/**
	 * Created together with the block, so it uses the looper of the thread that builds the block.
	 */
	Handler handler = new ListUpdateHandler(this); 
}
