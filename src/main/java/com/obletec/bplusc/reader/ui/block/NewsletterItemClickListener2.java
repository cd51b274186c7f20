/*
 * Opens BoutiqueNewsletterDetail for a tapped entry of a NewsletterBlock2. It passes the
 * newsletter title string, the block's catalogName, the entry's author field as the content id,
 * and the block's summary and label as the page and block ids.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obletec.bplusc.view.BookInfo;
import com.melderio.client.dsxs.R;

final class NewsletterItemClickListener2 implements AdapterView.OnItemClickListener {
    /**
	 * constructor
	 * @param newsletterBlock2
	 */
    NewsletterItemClickListener2(NewsletterBlock2 newsletterBlock2) {
        
        this.block = newsletterBlock2;
    }
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {

            // 设置跳转界面需要接收的数据
            Intent intent = new Intent(block.context, BoutiqueNewsletterDetail.class);

            intent.putExtra("BOUTIQUE_NEWS_TAG", block.context.getString(R.string.newsletter));

            // The entry is read at the tapped position from the list's adapter, which is the
            // block's NewsletterListAdapter2.
            BookInfo item = (BookInfo) block.innerList.getAdapter().getItem(position);

            intent.putExtra("NEWS_CATALOGID_TAG", block.catalogName);

            intent.putExtra("NEWS_CONTENTID_TAG", item.author);
            intent.putExtra("PAGE_ID_TAG", block.summary);
            intent.putExtra("BLOCK_ID_TAG", block.label);

            // Intent传递
            block.context.startActivity(intent);
        } catch (Exception e) {
            // Any failure is printed, and the tap is dropped without opening a page.
            e.printStackTrace();
        }
    }
    
    final NewsletterBlock2 block;
}
