/*
 * Drives auto-cycling: each message switches the gallery to cycle state 1 if it was 0 and calls
 * scheduleCycle, which scrolls one item and posts the next message.
 */
package com.obletec.bplusc.reader.ui.block;

import android.os.Handler;
import android.os.Message;

/**
 * 滑动控件图片切换
 */
final class FlingGalleryHandler extends Handler
{
    final FlingGallery gallery;

    FlingGalleryHandler(FlingGallery gallery)
    {
        this.gallery = gallery;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // The first message after a touch therefore scrolls as well, and later delays include the
        // 800 ms animation.
        if (gallery.cycleState == 0)
        {
            gallery.cycleState = 1;
        }
        gallery.scheduleCycle();
    }
}
