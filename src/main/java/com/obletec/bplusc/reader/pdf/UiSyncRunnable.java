/*
 * Blocks its caller until a UiLatchTask posted to the activity's handler has applied the zoom to
 * the gallery.
 */
package com.obletec.bplusc.reader.pdf;

import java.util.concurrent.CountDownLatch;

final class UiSyncRunnable
    implements Runnable
{

    UiSyncRunnable(ToolbarActionListener toolbarActionListener)
    {
        listener = toolbarActionListener;
    }

    @Override
    public final void run()
    {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        listener.activity.handler.post(new UiLatchTask(this, countDownLatch));
        try
        {
            // It must not run on the handler's own thread, or the posted task never runs; an
            // interrupt is rethrown unchecked.
            countDownLatch.await();
        }
        catch(InterruptedException e)
        {
            throw new RuntimeException(e);
       
        }
    }

    final ToolbarActionListener listener;
}
