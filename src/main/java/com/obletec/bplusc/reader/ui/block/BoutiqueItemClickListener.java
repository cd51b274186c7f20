/*
 * Opens a screen when a row of the block's list is tapped. The row's BookInfo comes from the
 * list's adapter, and its isbn text is parsed as a type number that picks the target: 1 and 2 open
 * BoutiqueNewsletterMore, 6 opens BoutiqueSalesDetail, and any other number opens
 * BoutiqueMonthDetail_New. Each branch sends coverUrl as the catalog id and bookId as the title,
 * along with the block's label and summary. Any exception in the lookup, the parse or the launch
 * is caught and printed, so in that case the tap opens nothing.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.view.BookInfo;

/**
 * 月份精选书籍详情跳转监听
 */
final class BoutiqueItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Supplies the list view, context, label and summary that every branch reads.
     */
    final ListBlockView block;

    /**
     * @param blockView
     *            月份精选列表控件
     */
    BoutiqueItemClickListener(ListBlockView blockView) {
        this.block = blockView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {

        Intent intent = null;
        try {
            BookInfo item = (BookInfo) block.listView.getAdapter().getItem(
            position);
            String catalogId = item.coverUrl;// 精选月份ID
            String type = item.isbn;// 资源类型
            String title = item.bookId;// 打包资源名
            // A null or non-numeric isbn such as "abc" makes parseInt throw, and the catch below
            // handles it.
            switch (Integer.parseInt(type)) {// 根据类型选择跳转页面
            case 1:
            case 2:
                intent = new Intent(block.context, BoutiqueNewsletterMore.class);
                intent.putExtra("CATALOG_ID_TAG", catalogId);
                intent.putExtra("CONTENT_ID_TAG",
                        block.label);
                intent.putExtra("TITLE_TAG", title);
                intent.putExtra("PAGE_ID_TAG", block.summary);
                intent.putExtra("BLOCK_ID_TAG", block.label);
                block.context.startActivity(intent);
                break;
            case 6:
                intent = new Intent(block.context, BoutiqueSalesDetail.class);
                intent.putExtra("CATALOGID_TAG", catalogId);
                // This branch writes the keys without the inner underscore, so its target must
                // read CATALOGID_TAG and BLOCKID_TAG.
                intent.putExtra("BLOCKID_TAG", block.label);
                intent.putExtra("TITLE_TAG", title);
                intent.putExtra("PAGE_ID_TAG", block.summary);
                intent.putExtra("BLOCK_ID_TAG", block.label);
                block.context.startActivity(intent);
                break;
            default:
                intent = new Intent(block.context, BoutiqueMonthDetail_New.class);
                intent.putExtra(
                        "TWO_BUTTON_TEXT_IMPL_BLOCK_BLACK_TAG",
                        title);
                intent.putExtra(
                        "TWO_BUTTON_TEXT_IMPL_BLOCK_CATALOGID_TAG",
                        catalogId);
                intent.putExtra(
                        "TWO_BUTTON_TEXT_IMPL_BLOCK_ID_TAG",
                        block.label);
                intent.putExtra("PAGE_ID_TAG", block.summary);
                intent.putExtra("BLOCK_ID_TAG", block.label);
                block.context.startActivity(intent);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
