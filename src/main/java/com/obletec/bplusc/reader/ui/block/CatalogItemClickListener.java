/*
 * Opens the book detail screen when a catalog row is tapped. It takes the content id from the
 * author field of the BookInfo at that position in the owner's list adapter. The owner's viewType,
 * summary and label are sent along as intent extras.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.BookInfo;

/**
 * 目录列表 item click事件
 * 
 */
final class CatalogItemClickListener implements AdapterView.OnItemClickListener
{

    /**
     * <p>
     * Description: 构造函数
     * </p>
     * 
     * @param owenr CatalogListBlock
     */
    CatalogItemClickListener(final CatalogListBlock owenr)
    {
        this.owner = owenr;
    }

    /**
     * <p>
     * Description: 列表项的点击处理
     * </p>
     * 
     * @param parent AdapterView<?>
     * @param view View
     * @param position int
     * @param id long
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id)
    {
        try
        {
            // CatalogAdapter2.getItem returns items.get(position), so the item must be a BookInfo,
            // and its author field serves as the content id.
            String contentId = ((BookInfo) this.owner.listView.getAdapter()
                    .getItem(position)).author;
            Logger.error("CatalogListBlock", "Content id: " + contentId);
            // 跳转到书籍显示页面
            Intent intent = new Intent(this.owner.context,
                    PhysicalBookAbstract.class);
            intent.putExtra("SpecialArea_ID", this.owner.viewType);
            intent.putExtra("CONTENT_ID_TAG", contentId);
            intent.putExtra("PAGE_ID_TAG", this.owner.summary);
            intent.putExtra("BLOCK_ID_TAG", this.owner.label);
            this.owner.context.startActivity(intent);
        }
        catch (Exception e)
        {
            // Any failure along the way is printed, and the tap otherwise has no effect.
            e.printStackTrace();
        }
    }

    /** the context object **/
    final CatalogListBlock owner;
}
