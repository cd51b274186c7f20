/*
 * Opens PhySearchResult for one hot-search keyword, chosen by an index into the owner
 * HotSearchBlockView's contentTexts. Only while contentType is 0 does it send that trimmed text as
 * KEYWORD with SEARCHTYPE 3. ReaderPreferences.init runs on every click, before that check.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;

final class KeywordSearchClickListener implements View.OnClickListener {
    private final int position;
    private final HotSearchBlockView owner;
    
    KeywordSearchClickListener(HotSearchBlockView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        ReaderPreferences.init(this.owner.activity);
        if (this.owner.contentType == 0) {
            Intent intent = new Intent(this.owner.activity, PhySearchResult.class);
            // position must still be within contentTexts when clicked, or the array access throws.
            intent.putExtra("KEYWORD", this.owner.contentTexts[this.position].trim());
            intent.putExtra("SEARCHTYPE", 3);
            this.owner.activity.startActivity(intent);
        }
    }
}
