/*
 * A ListBlock2 whose more action opens BoutiqueNewsletterMore; selecting an entry does nothing.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public final class NewsletterMoreBlock extends ListBlock2 {

    protected NewsletterMoreBlock() {
        super(null, null, null, false);
    }

    /**
     * 子类实现的具体方法，该方法在'更多'按钮被点击时被调用
     */
    @Override
    public final void onMoreClicked() {
        // Sends the block's catalogId, the CatalogBlockData item's catalog id as the content id
        // and its summary as the title, along with pageId and blockId.
        Intent intent = new Intent(hostContext, BoutiqueNewsletterMore.class);
        intent.putExtra("CATALOG_ID_TAG", catalogId);
        intent.putExtra("CONTENT_ID_TAG", item.getCatalogId());    
        intent.putExtra("TITLE_TAG", item.getSummary());    
        intent.putExtra("PAGE_ID_TAG", pageId);
        intent.putExtra("BLOCK_ID_TAG", blockId);
        hostContext.startActivity(intent);
    }

    @Override
    protected final void onItemSelected(long id) {
    }


    /**
     * 该函数用来释放block所占用的资源。
     */
    @Override
    public final void release() {

        // The base release runs first. items is cleared only when present, and then the data
        // fields are dropped.
        super.release();
        item = null;
        catalogId = null;
        if (items != null) {
            items.clear();
        }
        items = null;
        pageId = null;
        blockId = null;
    }

    private CatalogBlockData item;
    private String catalogId;
    private ArrayList items;
	private Context hostContext;
	private String pageId;
	private String blockId;
}
