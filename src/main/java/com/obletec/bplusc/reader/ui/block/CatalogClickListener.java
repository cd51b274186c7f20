/*
 * Handles a click on a catalog row's button by parsing the item's language field as an integer.
 * Only for 3, 4, 5, 7 or 8 does it start BoutiqueMonthDetail_New, with extras taken from the item
 * and from the ListBlockView3 behind the adapter. Any other number, a null or an empty string does
 * nothing.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.view.BookInfo;

final class CatalogClickListener implements View.OnClickListener {
    private final BookInfo item;
    private final CatalogAdapter owner;
    
    CatalogClickListener(CatalogAdapter owner, BookInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        String language = this.item.language;
        // The item's coverUrl is what goes out under the catalog-id key, and its bookId under the
        // BLACK key.
        String bookId = this.item.coverUrl;
        if (language != null && language.length() > 0) {
            // Non-numeric text such as "abc" makes parseInt throw NumberFormatException, which
            // nothing here catches.
            switch (Integer.parseInt(language)) {
                default:
                    return;
                case 3:
                case 4:
                case 5:
                case 7:
                case 8:
                    Intent intent = new Intent(this.owner.context,
                            BoutiqueMonthDetail_New.class);
                    intent.putExtra("TWO_BUTTON_TEXT_IMPL_BLOCK_CATALOGID_TAG",
                            bookId);
                    intent.putExtra("TWO_BUTTON_TEXT_IMPL_BLOCK_BLACK_TAG",
                            this.item.bookId);
                    // The owner's label is sent under both the ID and BLOCK_ID keys, and its
                    // summary as the page id.
                    intent.putExtra("TWO_BUTTON_TEXT_IMPL_BLOCK_ID_TAG",
                            this.owner.owner.label);
                    intent.putExtra("CHANGE_TITLE", false);
                    intent.putExtra("PAGE_ID_TAG", this.owner.owner.summary);
                    intent.putExtra("BLOCK_ID_TAG", this.owner.owner.label);
                    this.owner.context.startActivity(intent);
                    return;
            }
        }
    }
}
