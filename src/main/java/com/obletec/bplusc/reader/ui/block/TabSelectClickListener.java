/*
 * Click listener for a search block's "all" option. It sets the block's searchType from its type
 * code and the stored search type, then marks the all radio image checked and the name and author
 * images unchecked.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

import com.obletec.bplusc.config.ReaderPreferences;
import com.obletec.bplusc.reader.ui.SkinManager;
import com.melderio.client.dsxs.R;

final class TabSelectClickListener implements View.OnClickListener {
   final SearchBlockView blockView;

   TabSelectClickListener(SearchBlockView searchBlockView) {
      this.blockView = searchBlockView;
   }

   @Override
   public final void onClick(View view) {
      String currentType = ReaderPreferences.getSearchType();
      // A type code of 47 or a stored type of entitybook gives 3, and any other combination gives
      // 6. For example, type code "12" with a different stored type gives 6.
      if("47".equals(this.blockView.typeCode)||currentType.equals("entitybook")) {
         this.blockView.searchType = 3;
      } else {
         this.blockView.searchType = 6;
      }
      this.blockView.allClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_checked));
      this.blockView.nameClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_not_checked));
      this.blockView.authorClassImage.setBackgroundDrawable(SkinManager.getDrawable(R.drawable.radiobutton_not_checked));
   }
}
