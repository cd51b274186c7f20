package com.obletec.bplusc.reader.ui.block;

import android.view.View;
import android.widget.AdapterView;

/**
 * 目录列表 item longclick事件
 * 
 */
final class CatalogItemLongClickListener implements
        AdapterView.OnItemLongClickListener
{

    /**
     * <p>
     * Description: 构造函数
     * </p>
     * 
     * @param context CatalogListBlock
     */
    CatalogItemLongClickListener(final CatalogListBlock context)
    {
        // The owner is stored but the handler never reads it.
        this.owner = context;
    }

    /**
     * <p>
     * Description: LongClick处理
     * </p>
     * 
     * @param arg0 AdapterView<?>
     * @param arg1 View
     * @param arg2 int
     * @param arg3 long
     * @return boolean true：事件已处理
     */
    @Override
    public boolean onItemLongClick(final AdapterView<?> arg0, final View arg1,
            final int arg2, final long arg3)
    {
        // Returning true consumes every long press, so nothing further runs for it.
        return true;
    }

    /** the context object **/
    final CatalogListBlock owner;
}
