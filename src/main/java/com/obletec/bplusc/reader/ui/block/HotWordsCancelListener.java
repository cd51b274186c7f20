/*
 * Handles cancelling a load in HotWordsIntroduce: it clears the words and calls
 * getHotWordRelatList, then closes the activity if nothing had loaded yet, or otherwise steps the
 * page index back when that page had not loaded and refreshes the list.
 */
package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.view.CancelListener;

/**
 * 热门搜索加载取消监听
 */
final class HotWordsCancelListener implements CancelListener
{
	final HotWordsIntroduce activity;	

	/**
	 * 初始化
	 * @param activity
	 */
	HotWordsCancelListener(HotWordsIntroduce activity)
	{
		this.activity = activity;		
	}
	
    @Override
    public final void cancel()
    {
    	this.activity.clearHotWords();
    	this.activity.getHotWordRelatList();	
    	// 尚未加载数据则退出
    	if (!this.activity.hasLoaded)
        {
            this.activity.finish();
        }
        else
        {
	        if (!this.activity.pageLoaded)
	        {
                // Undoes the pageIndex increment made by HotWordsItemClickListener before loading,
                // so the page number matches what is shown.
                this.activity.pageIndex--;
            }
	        this.activity.refreshList();
	    }
    }   
}
