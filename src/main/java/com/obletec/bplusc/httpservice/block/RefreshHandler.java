/*
 * On a "changeimageview" message, it re-posts a load for each cover whose holder is still unloaded
 * and passes the page views back to the carousel. The Handler is bound to the thread that builds
 * the WelcomeBlock. The destroyed flag set by release makes it ignore messages after teardown.
 */
package com.obletec.bplusc.httpservice.block;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final WelcomeBlock block;

    public RefreshHandler(WelcomeBlock block) {
        super();
        this.block = block;
    }

    @Override
    public final void handleMessage(Message msg) {

        if (!block.destroyed) {
            String imageUrl = "";

            if ("changeimageview".equals(msg.obj)) {
                int loadSuccessCounter = 0;

                for (int i = 0; i < block.imageHolders.size(); i++) {
                    if (((PageHolder2) block.imageHolders.get(i)).loadState == 0) {
                        // This is the String[] tag set in initLayout; entry 0 is the cover image
                        // path.
                        String[] img =
                                (String[]) ((PageHolder2) block.imageHolders.get(i)).image.getTag();

                        imageUrl = "";
                        if (img != null) {
                            imageUrl = img[0];
                        }

                        if (!"".equals(imageUrl)) {
                            block.loadImage(imageUrl, (PageHolder2) block.imageHolders.get(i));
                        }
                    } else if (((PageHolder2) block.imageHolders.get(i)).loadState == 1) {
                        loadSuccessCounter++;
                    }
                }

                // The shared placeholder is recycled only once every holder reports loadState 1,
                // so no cover is still drawing it; an empty holder list also passes this count
                // check.
                if (loadSuccessCounter == block.imageHolders.size()
                        && block.background != null && !block.background.isRecycled()) {
                    block.background.recycle();
                    block.background = null;

                    for (int i = 0; i < block.imageHolders.size(); i++) {
                        ((PageHolder2) block.imageHolders.get(i)).image.getDrawable();
                    }
                }

                if (block.adapter != null && block.pageViews != null) {
                    block.adapter.setItems(block.pageViews);
                }
            }

            return;
        }
    }
}
