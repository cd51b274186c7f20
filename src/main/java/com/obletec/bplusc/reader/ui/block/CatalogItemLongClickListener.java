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
     * @param parent AdapterView<?>
     * @param view View
     * @param position int
     * @param id long
     * @return boolean true：事件已处理
     */
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view,
            final int position, final long id)
    {
        // Returning true consumes every long press, so nothing further runs for it.
        return true;
    }

    /** the context object **/
    final CatalogListBlock owner;
}
