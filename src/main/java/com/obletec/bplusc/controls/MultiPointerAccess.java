/*
 * Multi-pointer MotionEvent access that forwards each call to the event's own index- or id-based
 * method. findPointerIndex yields -1 for an id the event does not contain, and an index passed in
 * must stay below the event's pointer count.
 */
package com.obletec.bplusc.controls;

import android.view.MotionEvent;

final class MultiPointerAccess implements PointerAccess {

    @Override
    public int findPointerIndex(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    @Override
    public int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    @Override
    public float getX(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    @Override
    public float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }

}
