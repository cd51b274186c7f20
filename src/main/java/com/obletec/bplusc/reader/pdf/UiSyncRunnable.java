package com.obletec.bplusc.reader.pdf;

import java.util.concurrent.CountDownLatch;

/**
 * Must run off the handler's thread. It posts the zoom update and blocks until setZoomed counts
 * the latch down, otherwise await would never return.
 */
final class UiSyncRunnable
    implements Runnable
{

    UiSyncRunnable(ToolbarActionListener toolbaractionlistener)
    {
        listener = toolbaractionlistener;
    }

    @Override
    public final void run()
    {
        CountDownLatch countdownlatch = new CountDownLatch(1);
        listener.activity.handler.post(new UiLatchTask(this, countdownlatch));
        try
        {
            countdownlatch.await();
        }
        catch(InterruptedException e)
        {
            throw new RuntimeException(e);
       
        }
    }

    final ToolbarActionListener listener;
}
