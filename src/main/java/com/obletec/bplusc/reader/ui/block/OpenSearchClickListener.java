/*
 * Click listener that stores entitybook as the search type and then opens SearchMainActivity from
 * the block view's context.
 */
package com.obletec.bplusc.reader.ui.block;

import android.content.Intent;
import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;

final class OpenSearchClickListener implements View.OnClickListener {
   final SearchBlockView blockView;

   OpenSearchClickListener(SearchBlockView searchblockview) {
      this.blockView = searchblockview;
   }

   @Override
   public final void onClick(View view) {
      ReaderPreferences.init(this.blockView.context);
      ReaderPreferences.setSearchType("entitybook");
      ReaderPreferences.commit();
      Intent searchInt = new Intent(this.blockView.context,SearchMainActivity.class);
      // Tells the new activity to use navigation channel 47, the same type code that
      // TabSelectClickListener maps to search type 3.
      searchInt.putExtra("CHANNEL_NAVIGATION_VIEW", "47");
      this.blockView.context.startActivity(searchInt);
   }
}
