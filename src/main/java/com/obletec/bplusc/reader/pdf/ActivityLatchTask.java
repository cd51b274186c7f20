/*
 * Runs on the activity handler's thread and asks the gallery to leave zoom, passing along the
 * latch that ActivitySyncRunnable.run blocks on until this step is done.
 */
package com.obletec.bplusc.reader.pdf;

import java.util.concurrent.CountDownLatch;

final class ActivityLatchTask
    implements Runnable
{

    ActivityLatchTask(ActivitySyncRunnable activitySyncRunnable, CountDownLatch countDownLatch)
    {
    	parent = activitySyncRunnable;
    	latch = countDownLatch;
    }

    @Override
    public final void run()
    {
        parent.activity.gallery.setZoomed(false, latch);
    }

    private final CountDownLatch latch;
    final ActivitySyncRunnable parent;
}
