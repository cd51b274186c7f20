/*
 * A ListBlock2 in which selecting an entry opens BoutiqueNewsletterDetail for that newsletter
 * entry; the more action does nothing.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Context;
import android.content.Intent;

import com.melderio.client.dsxs.R;

import java.util.ArrayList;

public final class NewsletterItemBlock extends ListBlock2 {

    protected NewsletterItemBlock() {
        super(null, null, null, false);
    }

    /**
     * 子类实现的具体方法，该方法在'更多'按钮被点击时被调用
     */
    @Override
    public final void onMoreClicked() {
    }

    /**
     * 条目被选中时打开快报详情
     */
    @Override
    protected final void onItemSelected(long id) {
        // The intent is built and started with context.
        Intent intent = new Intent(context, BoutiqueNewsletterDetail.class);

        // Intent传递
        intent.putExtra("BOUTIQUE_NEWS_TAG", context.getString(R.string.newsletter));
        intent.putExtra("NEWS_CATALOGID_TAG", catalogId);
        // id is used as an index into items, so it must equal the entry's position; the entry's
        // getName() is sent as the content id.
        intent.putExtra("NEWS_CONTENTID_TAG", ((BlockEntryData) items.get((int) id)).getName());
        context.startActivity(intent);
    }

    /**
     * 该函数用来释放block所占用的资源。
     */
    @Override
    public final void release() {

        super.release();

        catalogId = null;
        // items may already be null, so it is cleared only when present and then dropped together
        // with catalogId.
        if (items != null) {
            items.clear();
        }
        items = null;
    }

    private String catalogId;
    private ArrayList items;
	private Context hostContext;
}
