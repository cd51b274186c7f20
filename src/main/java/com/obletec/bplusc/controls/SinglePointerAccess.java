/*
 * Single-pointer MotionEvent access: id lookups always answer -1, and coordinates come from the
 * event's sole pointer whatever index is passed.
 */
package com.obletec.bplusc.controls;

import android.view.MotionEvent;

final class SinglePointerAccess implements PointerAccess {

    @Override
    public int findPointerIndex(MotionEvent event, int pointerId) {
        return -1;
    }

    @Override
    public int getPointerId(MotionEvent event, int pointerIndex) {
        return -1;
    }

    @Override
    public float getX(MotionEvent event, int pointerIndex) {
        return event.getX();
    }

    @Override
    public float getY(MotionEvent event, int pointerIndex) {
        return event.getY();
    }

}
