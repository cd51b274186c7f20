/*
 * Base for store blocks whose body is one ListView inflated from single_list_block. Subclasses
 * supply the adapter and onItemSelected, and each row click reaches them through
 * ItemClickListener.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obletec.bplusc.view.BaseBlockView;
import com.melderio.client.dsxs.R;

import java.util.ArrayList;

/**
 * 列表块的基类：内容是一个不滚动的ListView，子类设置适配器并处理条目的选中。
 */
public abstract class ListBlock2 extends BaseBlockView {

    /** 列表 */
    protected ListView listView;

    /** 块的分栏标题 */
    protected ArrayList titleHolders;

    /** 每行显示四项 */
    protected boolean fourItem;

    public ListBlock2(Context context, String title, ArrayList titleHolders, boolean fourItem) {
        super(context, title, false);
        this.titleHolders = titleHolders;
        this.fourItem = fourItem;
        // listView is set only by initViews, so it is null here if initViews has not run or found
        // no inflater; then the rows get no click listener.
        if (listView != null) {
            listView.setFocusable(false);
            listView.setOnItemClickListener(new ItemClickListener(this));
        }
    }

    @Override
    protected void initViews() {
        // Without an inflater neither container nor listView is created.
        if (inflater == null) {
            return;
        }
        container = (LinearLayout) inflater.inflate(R.layout.single_list_block, null);
        listView = (ListView) container.findViewById(R.id.block_inner_list);
    }

    /**
     * 条目被选中
     * 
     * @param id 条目的id
     */
    protected abstract void onItemSelected(long id);

    @Override
    public void release() {
        super.release();
        titleHolders = null;
    }

    /**
     * 把列表的点击转给所属的块
     */
    static final class ItemClickListener implements AdapterView.OnItemClickListener {
        private final ListBlock2 block;

        ItemClickListener(ListBlock2 block) {
            this.block = block;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Passes the adapter's row id, not the position, so a subclass's adapter has to report
            // ids that onItemSelected understands.
            block.onItemSelected(id);
        }
    }
}
