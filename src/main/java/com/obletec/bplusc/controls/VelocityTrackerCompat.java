/*
 * Chooses the velocity strategy once at class load, per-pointer on Honeycomb and later, and routes
 * getYVelocity through it.
 */
package com.obletec.bplusc.controls;

import android.os.Build;
import android.view.VelocityTracker;

public final class VelocityTrackerCompat {
    
    static VelocityImpl impl;
    
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new HoneycombVelocityImpl();
        } else {
            impl = new LegacyVelocityImpl();
        }
    }

    /**
     * The tracker must already have computed its velocity; before Honeycomb the id is ignored and
     * the single-pointer value is returned.
     */
    public static float getYVelocity(VelocityTracker tracker, int id) {
        return impl.getYVelocity(tracker, id);
    }
}
