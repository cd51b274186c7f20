/*
 * Runs on the handler's thread after a zoom toggle and sets the gallery zoomed when the activity's
 * zoom exceeds 1, passing the latch that UiSyncRunnable.run waits on.
 */
package com.obletec.bplusc.reader.pdf;

import java.util.concurrent.CountDownLatch;

final class UiLatchTask
    implements Runnable
{

    UiLatchTask(UiSyncRunnable uiSyncRunnable, CountDownLatch countDownLatch)
    {
    	parent = uiSyncRunnable;
    	latch = countDownLatch;
    }

    @Override
    public final void run()
    {
        if(parent.listener.activity.getZoom() > 1.0F)
            parent.listener.activity.gallery.setZoomed(true, latch);
        else
            parent.listener.activity.gallery.setZoomed(false, latch);
    }

    private final CountDownLatch latch;
    final UiSyncRunnable parent;
}
