/*
 * Handles each delayed auto-scroll message for a PaperCarousel: it marks an idle carousel busy,
 * then calls scheduleAutoScroll, which advances a page and posts the next message.
 */
package com.obletec.bplusc.httpservice.block;

import android.os.Handler;
import android.os.Message;

final class AutoScrollHandler extends Handler
{

    AutoScrollHandler(final PaperCarousel carousel)
    {
        super();
        this.carousel = carousel;
    }

	
	final PaperCarousel carousel;
    
    @Override
	public final void handleMessage(Message msg)// 接收到消息后进行处理
    {
        super.handleMessage(msg);
        // Setting busy makes scheduleAutoScroll call goPrev and use the longer autoDelay + 800
        // delay.
        if (carousel.scrollState == PaperCarousel.SCROLL_STATE_IDLE) {
            carousel.scrollState = PaperCarousel.SCROLL_STATE_BUSY;
        }
        this.carousel.scheduleAutoScroll();
    }
    
    
}
