/*
 * Click listener that closes the screen by finishing the SearchMainActivity it was built with.
 */
package com.obletec.bplusc.reader.ui.block;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {
   final SearchMainActivity activity;

   CloseClickListener2(SearchMainActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.finish();
   }
}
