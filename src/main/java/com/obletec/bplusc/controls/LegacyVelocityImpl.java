/*
 * Y velocity lookup that ignores the pointer id and returns the tracker's single-pointer value.
 */
package com.obletec.bplusc.controls;

import android.view.VelocityTracker;

final class LegacyVelocityImpl implements VelocityImpl {

    @Override
    public float getYVelocity(VelocityTracker tracker, int id) {
        return tracker.getYVelocity();
    }

}
