/*
 * Opens the book detail screen for a tapped cover in a ThreeCoverBlock gallery. It does so only
 * when the tapped cover is the gallery's selected item or the gallery holds fewer than three
 * covers. The content id is the author field of the owner adapter's BookInfo at that position,
 * sent with the owner's viewType, summary and label.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;

/**
 * 封面 Item click listener
 * 
 */
final class CoverItemClickListener2 implements AdapterView.OnItemClickListener
{

    /**
     * <p>
     * discrib:构造函数
     * </p>
     * 
     * @param coverView
     *            ThreeCoverBlock
     * @param gallery
     *            Gallery
     */
    CoverItemClickListener2(final ThreeCoverBlock coverView,
                                   final Gallery gallery)
    {
        this.owner = coverView;
        this.gallery = gallery;
    }

    /**
     * <p>
     * Description: 事件监听
     * </p>
     *
     * @param parent AdapterView<?>
     * @param positionView View
     * @param position int
     * @param id long
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View positionView,
                            final int position, final long id)
    {
        try
        {

            // Example: with five covers and position 1 selected, tapping position 2 opens nothing.
            // With two covers, any tap opens the detail screen.
            if (this.gallery.getSelectedItemPosition() == position
                    || this.gallery.getCount() < 3)
            {
                // getBookInfo on the owner's CoverAdapter supplies the item; its author field is
                // sent as the content id.
                String pictureId = this.owner.adapter.getBookInfo(position).author;
                // 跳转到书籍显示页面
                Intent intent = new Intent(this.owner.context,
                        PhysicalBookAbstract.class);
                intent.putExtra("SpecialArea_ID", this.owner.viewType);
                intent.putExtra("CONTENT_ID_TAG", pictureId);
                intent.putExtra("PAGE_ID_TAG", this.owner.summary);
                intent.putExtra("BLOCK_ID_TAG", this.owner.label);
                this.owner.context.startActivity(intent);
            }
        }
        catch (Exception e)
        {
            // Any failure is printed, and the tap then has no further effect.
            e.printStackTrace();
        }
    }

    /** the context object **/
    final ThreeCoverBlock owner;

    /** the gallery object **/
    private final Gallery gallery;
}
