package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;

/**
 * 搜索结果项单击监听器
 */
final class ResultItemClickListener implements AdapterView.OnItemClickListener
{
    final PhySearchResult result;

    /**
     * Instantiates a new result item click listener.
     * @param result the search result activity
     */
    ResultItemClickListener(PhySearchResult result)
    {
        super();
        this.result = result;
    }

    /**
     * (non-Javadoc).
     * @param parent AdapterView<?>
     * @param view View
     * @param position int
     * @param id long
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.
     * widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id)
    {
        // 最后一个item，如果是一个从加载更多项
        if (position == result.resultItems.size()
                && result.resultItems.size() < result.totalResults)
        {
        	// A click one past the last item is the load-more row. It only works while fewer items
        	// are loaded than totalCount; for example, with 20 of 45 loaded, position 20 requests
        	// page 2.
        	result.isLoadingMore = true;
        	result.refreshing = false;
        	result.currentPage++;
            result.requestData();
        }
        // 其他的情况都是点击一个item，显示图书详情
        else
        {
            // Any other position opens that book's details, so position must be within
            // resultItems.
            Intent intent = new Intent(view.getContext(),PhysicalBookAbstract.class);
            intent.putExtra("CONTENT_ID_TAG", ((PhySearchContentInfo) result.resultItems.get(position)).getContentId());
            result.startActivity(intent);
        }
    }

}
