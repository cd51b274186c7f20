/*
 * Per-API strategy for reading a VelocityTracker's Y velocity by pointer id.
 */
package com.obletec.bplusc.controls;

import android.view.VelocityTracker;

interface VelocityImpl {

    float getYVelocity(VelocityTracker tracker, int id);
}
