/*
 * Handles a click on a PaymonthAdapter row button the same way CatalogClickListener handles one.
 * The item's language must parse to 3, 4, 5, 7 or 8. BoutiqueMonthDetail_New is then started with
 * the item's coverUrl and bookId and the owning ListBlockView3's label and summary as extras.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.view.BookInfo;

final class ItemButtonClickListener implements View.OnClickListener {
    private final BookInfo item;
    
    private final PaymonthAdapter owner;
    
    ItemButtonClickListener(PaymonthAdapter owner, BookInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        String language = this.item.language;
        String bookType = this.item.coverUrl;
        // A null or empty language returns before any parsing.
        if (language == null) {
            return;
        }
        
        if (language.length() <= 0) {
            return;
        }
        
        // Non-numeric language text makes parseInt throw NumberFormatException, which propagates
        // out of onClick.
        switch (Integer.parseInt(language)) {
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
                Intent intent = new Intent(owner.context, BoutiqueMonthDetail_New.class);
                intent.putExtra("TWO_BUTTON_TEXT_IMPL_BLOCK_CATALOGID_TAG", bookType);
                intent.putExtra("TWO_BUTTON_TEXT_IMPL_BLOCK_BLACK_TAG", this.item.bookId);
                intent.putExtra("TWO_BUTTON_TEXT_IMPL_BLOCK_ID_TAG", this.owner.owner.label);
                // CHANGE_TITLE is always false on this path.
                intent.putExtra("CHANGE_TITLE", false);
                intent.putExtra("PAGE_ID_TAG", this.owner.owner.summary);
                intent.putExtra("BLOCK_ID_TAG", this.owner.owner.label);
                this.owner.context.startActivity(intent);
                return;
            default:
        }
    }
}
