package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.config.ReaderPreferences;

/**
 * 供应商选择监听器
 */
final class CpSelectListener implements AdapterView.OnItemSelectedListener
{
    final PhySearchResult result;

    /**
     * Instantiates a new cp select listener.
     * @param result the search result activity
     */
    CpSelectListener(PhySearchResult result)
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
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android
     * .widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
            int position, long id)
    {
        // 正在填充筛选列表时不处理
        if (result.pendingFlag)
        {
            return;
        }

        // 选中原选择项
        if (position == result.cpSpinnerId)
        {
        	// Selecting the index that is already current does not count as a filter change.
        	result.hasCpFilter = false;
        }
        // 选择过其他项
        else
        {
        	result.hasCpFilter = true;
        }
        
        // The previous index goes into cacheFlag so SearchCancelListener can restore it if the
        // reload is cancelled.
        result.cacheFlag = result.cpSpinnerId;
        result.cpSpinnerId = position;
        
    	// The choice is saved and committed to preferences before any reload starts.
    	ReaderPreferences.setSearchCpFilter(result.cpCategoryId.get(position));
        ReaderPreferences.commit();

        // 有筛选项改变且不是初始时候动作则重新刷新界面
        if (!result.refreshing && result.hasCpFilter)
        {
        	// A changed selection reloads from page one. Otherwise refreshing is cleared so the
        	// next change does trigger a load.
        	result.needResetAdapter = true;
        	result.currentPage = 1;
            result.requestData();
        }
        else
        {
        	result.refreshing = false;
        }
    }

    /**
     * (non-Javadoc).
     * @param parent AdapterView<?>
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android
     * .widget.AdapterView)
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent)
    { // Do nothing
    }

}
