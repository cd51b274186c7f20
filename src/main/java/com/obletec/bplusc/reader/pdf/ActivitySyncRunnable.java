/*
 * Un-zooms the gallery on the handler's thread, waits for that step, then runs the activity's
 * pendingTask on the calling thread.
 */
package com.obletec.bplusc.reader.pdf;

import java.util.concurrent.CountDownLatch;

final class ActivitySyncRunnable
    implements Runnable
{

    ActivitySyncRunnable(PDFMainActivity pdfMainActivity)
    {
        activity = pdfMainActivity;
    }

    @Override
    public final void run()
    {
        // One count is enough because a single ActivityLatchTask is posted; this must not run on
        // the handler's own thread, or the posted task could never run and await would not return.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        activity.handler.post(new ActivityLatchTask(this, countDownLatch));
        try
        {
            countDownLatch.await();
        }
        catch(InterruptedException e)
        {
            throw new RuntimeException(e);
        }
        // Skipped when the wait is interrupted, since the RuntimeException leaves run first.
        activity.pendingTask.run();
    }

    final PDFMainActivity activity;
}
