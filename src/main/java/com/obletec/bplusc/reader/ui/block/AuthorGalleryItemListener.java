/*
 * Handles taps on the cover gallery of AuthorRecommendBlock by opening PhysicalBookAbstract for
 * the tapped cover. It sends the owner block's viewType, summary and label as extras.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;
import com.obletec.bplusc.util.Logger;
import com.obletec.bplusc.view.BookInfo;

/**
 * 书库作者推荐块的封面序列点击处理类
 */
final class AuthorGalleryItemListener implements AdapterView.OnItemClickListener {
	final AuthorRecommendBlock owner;
	private final Gallery gallery;

	AuthorGalleryItemListener(final AuthorRecommendBlock outerInstance, Gallery gallery) {
		this.owner = outerInstance;
		this.gallery = gallery;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		try {
			// A book opens only for the selected cover, or for any cover when the gallery has
			// fewer than three items. With 2 covers any tap opens a book; with 5 covers only the
			// selected one does.
			if (gallery.getSelectedItemPosition() == position || gallery.getCount() < 3) {

				BookInfo itemData = owner.adapter.getBookInfo(position);
				// The item's author field is what is sent as CONTENT_ID_TAG.
				String contentId = itemData.author;

				Logger.error("AuthorRecommendBlock", "Content id: " + contentId);

				Intent intent = new Intent(owner.context,
				PhysicalBookAbstract.class);
				intent.putExtra("SpecialArea_ID", owner.viewType);
				intent.putExtra("CONTENT_ID_TAG", contentId);
				intent.putExtra("PAGE_ID_TAG", owner.summary);
				intent.putExtra("BLOCK_ID_TAG", owner.label);
				owner.context.startActivity(intent);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
