/*
 * Handles taps on advert tags whose view tag is a String array: element 3 gives the action type,
 * element 1 an ID and element 2 a title.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.reader.physicalbook.PhysicalBookAbstract;

final class TagClickListener implements View.OnClickListener {
    TagClickListener(AdvertBlockView blockView) {
        owner = blockView;
    }

    public final void onClick(View view) {
        String articleId = null;
        String title = null;

        String[] tag = (String[]) view.getTag();

        int tagType = 1;
        // A missing element or a non-numeric type ends up here as -1, which matches no case, so
        // the tap does nothing.
        try {
            tagType = Integer.parseInt(tag[3]);
        } catch (Exception e) {
            tagType = -1;
            e.printStackTrace();
        }

        switch (tagType) {
            // Type 1 opens RankOtherPage for a catalog and passes the advert block's current page
            // as text.
            case 1:
                articleId = tag[1];
                title = tag[2];
                Intent intent = new Intent(owner.mContext, RankOtherPage.class);
                intent.putExtra("catalogID", articleId);
                intent.putExtra("catalogName", title);
                intent.putExtra("mOtherID", owner.currentPage + "");
                intent.putExtra("isAdvertsing", true);
                owner.mContext.startActivity(intent);
                break;

            case 2:
                break;

            // Type 3 opens the book abstract screen with only the content ID; type 2 does nothing.
            case 3:
                Intent bookIntent = new Intent(owner.mContext, PhysicalBookAbstract.class);
                bookIntent.putExtra("CONTENT_ID_TAG", tag[1]);
                owner.mContext.startActivity(bookIntent);
                break;
        }
    }

    final AdvertBlockView owner;
}
