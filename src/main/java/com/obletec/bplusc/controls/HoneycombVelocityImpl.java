/*
 * Per-pointer Y velocity lookup that returns the tracker's velocity for the given pointer id.
 */
package com.obletec.bplusc.controls;

import android.view.VelocityTracker;

final class HoneycombVelocityImpl implements VelocityImpl {

    @Override
    public float getYVelocity(VelocityTracker tracker, int id) {
        return tracker.getYVelocity(id);
    }

}
