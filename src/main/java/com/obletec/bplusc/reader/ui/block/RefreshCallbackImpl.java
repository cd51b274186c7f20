/*
 * Loading-hint callback that flags its HotSearchBlockView by setting needsRefresh when a load
 * fails.
 */
package com.obletec.bplusc.reader.ui.block;

import com.obletec.bplusc.reader.ui.mainscreen.LoadCallback;

final class RefreshCallbackImpl implements LoadCallback {
   final HotSearchBlockView owner;

   RefreshCallbackImpl(HotSearchBlockView owner) {
      this.owner = owner;
   }

   @Override
   public final void onLoadFailed() {
      this.owner.needsRefresh = true;
   }
}
